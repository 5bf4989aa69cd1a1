package com.selnonex.elephant.mymodule.app2;

public final class R {
}

package com.selnonex.xx;

public final class R {
    public static final class drawable {
        public static final int guide1=0x7f0200d0;
        public static final int guide2=0x7f0200d1;
        public static final int guide3=0x7f0200d2;
        public static final int applogo_share=0x7f02005e;
        public static final int applogo=0x7f02005d;
		
	}
    
    public static final class string {
        public static final int app_name = 0x7f070052;
		public static final int ec_profile=0x7f0700bc;
		public static final int share_desp=0x7f070253;
	}
    
}

/*
 * Hosts an InvoiceFragment in R.id.contentFrame and defines four invoice extra key names. The
 * fragment lookup reuses an already attached InvoiceFragment. A new one is created and added only
 * when the lookup returns null, so the container holds a single instance.
 */
package module.brarilia.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.sysadex.aiyinsimeng.R;

import module.brarilia.fragment.InvoiceFragment;

import uikit.component.ActivityUtils;

public class InvoiceActivity extends BaseFragmentActivity {
    public static final String INVOICE_TPYE = "type";
    public static final String INVOICE_CONTENT = "content";
    public static final String INVOICE_HEADER = "header";
    public static final String INVOICE_NEED = "not";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        InvoiceFragment invoiceFragment =
                (InvoiceFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);

        // add invoice fragment
        if (invoiceFragment == null) {
            invoiceFragment = new InvoiceFragment();

            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(), invoiceFragment, R.id.contentFrame);
        }
    }
}

/*
 * Edits an order's invoice choice and returns it to the caller. onCreateView seeds the selected
 * type, content, header and need flag from the intent, then asks two models for the available
 * invoice types and contents. Each response in OnHttpResponse picks a default when nothing is
 * selected and draws its list. showTypes and showContents turn a model list into rows through
 * fillOptions; tapping a row updates mType or mContent and redraws that list. Confirm packs the
 * current state into a RESULT_OK intent, while back leaves without setting a result.
 */
package module.brarilia.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.sysadex.aiyinsimeng.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.brarilia.activity.InvoiceActivity;

import brarilia.model.InvoiceContentListModel;
import brarilia.model.InvoiceTypeListModel;
import brarilia.protocol.EcInvoiceContentListApi;
import brarilia.protocol.EcInvoiceTypeListApi;
import brarilia.protocol.INVOICE_CONTENT;
import brarilia.protocol.INVOICE_TYPE;

/**
 * The invoice of an order: whether one is wanted, its kind, its content and its title (header).
 * The activity's extras hold the current choice (type, content, header, and "not": whether an
 * invoice is wanted). Confirming returns RESULT_OK with invoice_need, invoice_type,
 * invoice_content and invoice_header.
 */
public class InvoiceFragment extends Fragment implements View.OnClickListener, HttpApiResponse {

    /**
     * Result extra keys the caller reads. TYPE and CONTENT carry the selected objects as
     * Serializables; HEADER carries the trimmed title text.
     */
    public static final String RESULT_NEED = "invoice_need";
    public static final String RESULT_TYPE = "invoice_type";
    public static final String RESULT_CONTENT = "invoice_content";
    public static final String RESULT_HEADER = "invoice_header";

    private View mView;
    private CheckBox mNeed;
    private View mDetailView;
    private LinearLayout mTypeList;
    private LinearLayout mContentList;
    private EditText mHeader;

    /**
     * Current selections. They start from the extras, may be filled with the first fetched entry,
     * and change on row taps. Either stays null when none was passed and its fetched list is
     * empty.
     */
    private INVOICE_TYPE mType;
    private INVOICE_CONTENT mContent;

    private InvoiceTypeListModel mInvoiceTypeListModel;
    private InvoiceContentListModel mInvoiceContentListModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_invoice, container, false);

        ImageView back = (ImageView) mView.findViewById(R.id.user_top_view_back);
        TextView title = (TextView) mView.findViewById(R.id.user_top_view_title);
        TextView confirm = (TextView) mView.findViewById(R.id.invoice_confirm);
        mNeed = (CheckBox) mView.findViewById(R.id.invoice_need);
        mDetailView = mView.findViewById(R.id.invoice_detail_view);
        mTypeList = (LinearLayout) mView.findViewById(R.id.invoice_type_list);
        mContentList = (LinearLayout) mView.findViewById(R.id.invoice_content_list);
        mHeader = (EditText) mView.findViewById(R.id.invoice_header);

        back.setImageBitmap(ThemeCenter.getInstance().getReturnIcon());
        title.setText(R.string.invoice_info);
        title.setTextColor(ThemeCenter.getInstance().getTextColor());
        title.setTextSize(ThemeCenter.getInstance().getH2Size());
        confirm.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());

        Intent intent = getActivity().getIntent();
        mType = (INVOICE_TYPE) intent.getSerializableExtra(InvoiceActivity.INVOICE_TPYE);
        mContent = (INVOICE_CONTENT) intent.getSerializableExtra(InvoiceActivity.INVOICE_CONTENT);
        mHeader.setText(intent.getStringExtra(InvoiceActivity.INVOICE_HEADER));
        // The check box is set before its listener is attached, so the listener does not fire for
        // it; the next line sets the detail section's visibility by hand instead.
        mNeed.setChecked(intent.getBooleanExtra(InvoiceActivity.INVOICE_NEED, false));
        mDetailView.setVisibility(mNeed.isChecked() ? View.VISIBLE : View.GONE);
        mNeed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mDetailView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        back.setOnClickListener(this);
        confirm.setOnClickListener(this);

        mInvoiceTypeListModel = new InvoiceTypeListModel(getActivity());
        mInvoiceContentListModel = new InvoiceContentListModel(getActivity());
        // Both requests go out together with this fragment as the callback. Their responses can
        // come back in either order, and each one only touches its own list.
        mInvoiceTypeListModel.getInvoiceTypeList(this);
        mInvoiceContentListModel.getInvoiceContentList(this);
        return mView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                // No setResult here, so the caller gets the activity's default cancelled result.
                getActivity().finish();
                break;
            case R.id.invoice_confirm:
                Intent data = new Intent();
                // RESULT_NEED is always sent. The other three are sent only when an invoice is
                // wanted, so an unchecked result carries no type, content or header.
                data.putExtra(RESULT_NEED, mNeed.isChecked());
                if (mNeed.isChecked()) {
                    data.putExtra(RESULT_TYPE, mType);
                    data.putExtra(RESULT_CONTENT, mContent);
                    // Trimmed, so a header of only spaces comes back as an empty string.
                    data.putExtra(RESULT_HEADER, mHeader.getText().toString().trim());
                }
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
                break;
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // A response can land after the fragment has left its activity. This check stops
        // fillOptions from inflating rows with no activity to inflate from.
        if (getActivity() == null) {
            return;
        }
        // Exact class comparison routes each response to its own model's data and list.
        if (api.getClass() == EcInvoiceTypeListApi.class) {
            // Defaults only when the extras brought no type, so a type passed in survives the
            // fetch.
            if (mType == null && mInvoiceTypeListModel.types.size() > 0) {
                mType = mInvoiceTypeListModel.types.get(0);
            }
            showTypes();
        } else if (api.getClass() == EcInvoiceContentListApi.class) {
            if (mContent == null && mInvoiceContentListModel.contents.size() > 0) {
                mContent = mInvoiceContentListModel.contents.get(0);
            }
            showContents();
        }
    }

    private void showTypes() {
        ArrayList<String> names = new ArrayList<String>();
        int selected = -1;
        for (int i = 0; i < mInvoiceTypeListModel.types.size(); i++) {
            INVOICE_TYPE type = mInvoiceTypeListModel.types.get(i);
            names.add(type.name);
            // Matched by id rather than by object, so a type passed in through the extras is found
            // in the fetched list. For example, types with ids "1" and "2" and an mType.id of "2"
            // give selected 1. No match leaves -1, and no row is marked.
            if (mType != null && type.id != null && type.id.equals(mType.id)) {
                selected = i;
            }
        }
        fillOptions(mTypeList, names, selected, new OnOptionListener() {
            @Override
            public void onOption(int index) {
                // Redraws the whole list so the mark moves to the tapped row.
                mType = mInvoiceTypeListModel.types.get(index);
                showTypes();
            }
        });
    }

    private void showContents() {
        ArrayList<String> names = new ArrayList<String>();
        int selected = -1;
        for (int i = 0; i < mInvoiceContentListModel.contents.size(); i++) {
            INVOICE_CONTENT content = mInvoiceContentListModel.contents.get(i);
            names.add(content.name);
            // Same id matching as showTypes, applied to the content list.
            if (mContent != null && content.id != null && content.id.equals(mContent.id)) {
                selected = i;
            }
        }
        fillOptions(mContentList, names, selected, new OnOptionListener() {
            @Override
            public void onOption(int index) {
                mContent = mInvoiceContentListModel.contents.get(index);
                showContents();
            }
        });
    }

    /**
     * Keeps fillOptions generic: it reports only the tapped index, and each caller maps that index
     * back to its own model list.
     */
    private interface OnOptionListener {
        void onOption(int index);
    }

    /** One row an option; the chosen one in the primary colour. */
    private void fillOptions(LinearLayout list, ArrayList<String> names, int selected, final OnOptionListener listener) {
        // Cleared first because every selection change calls this again; without it, rows would
        // pile up.
        list.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < names.size(); i++) {
            View row = inflater.inflate(R.layout.choice_item, list, false);
            TextView title = (TextView) row.findViewById(R.id.choice_item_title);
            ImageView check = (ImageView) row.findViewById(R.id.choice_item_check);
            title.setText(names.get(i));
            title.setTextColor(i == selected ? ThemeCenter.getInstance().getPrimaryColor()
                    : ThemeCenter.getInstance().getTextColor());
            if (i == selected) {
                check.setImageBitmap(ThemeCenter.getInstance().getCheckIcon());
                check.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE, so every row keeps the same layout whether or not it
                // is checked.
                check.setVisibility(View.INVISIBLE);
            }
            // Copied into a final local so each row's listener reports its own position.
            final int index = i;
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onOption(index);
                }
            });
            list.addView(row);
        }
    }
}

/*
 * Wraps a Dialog holding dialog_choose_pay as a full-width sheet pinned to the bottom of the
 * screen, offering two payment rows and a cancel button. Both payment rows share one click
 * listener, which dismisses the dialog and then passes the tapped row's view to the registered
 * onListener. Cancel only dismisses. A listener set after construction still takes effect, because
 * the click handler reads mListener at tap time.
 */
package module.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.sysadex.aiyinsimeng.R;

/**
 * Bottom sheet that asks how to pay: WeChat Pay (ll_wechat) or Alipay (ll_alipay). A tap closes the
 * sheet and hands the tapped row to the listener, which tells the ways apart by the view id.
 */
public class ChoosePayDialog {

    public interface onListener {
        void OnClick(View view);
    }

    private Dialog mDialog;
    private onListener mListener;

    public ChoosePayDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_choose_pay, null);
        mDialog = new Dialog(context, R.style.dialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);

        Window window = mDialog.getWindow();
        // getWindow can return null, and in that case the dialog keeps its default position and
        // size.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        TextView title = (TextView) view.findViewById(R.id.choose_pay_title);
        title.setTextColor(ThemeCenter.getInstance().getTextColor());

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed before the listener runs, and it is dismissed even when
                // no listener has been set.
                mDialog.dismiss();
                if (mListener != null) {
                    mListener.OnClick(v);
                }
            }
        };
        view.findViewById(R.id.ll_wechat).setOnClickListener(clickListener);
        view.findViewById(R.id.ll_alipay).setOnClickListener(clickListener);
        view.findViewById(R.id.choose_pay_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    public void setListener(onListener listener) {
        mListener = listener;
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}

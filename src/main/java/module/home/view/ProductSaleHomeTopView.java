/*
 * A plain LinearLayout offering the three standard view constructors, each passing its arguments
 * unchanged to the superclass; it adds no behaviour of its own.
 */
package module.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 首页促销商品顶部
 */
public class ProductSaleHomeTopView extends LinearLayout {

    public ProductSaleHomeTopView(Context context) {
        super(context);
    }

    public ProductSaleHomeTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductSaleHomeTopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

/*
 * Abstract base for the settings rows. The constructor stores the context and inflates the layout
 * named by the subclass into the row itself. The default onClick reports description.action to
 * listener. getLayoutViewResId runs inside the super constructor, before subclass fields are set,
 * so it must not rely on subclass instance state.
 */
package com.ralnebex.lovestar.setting.row.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.lovestar.setting.row.callback.ItemClickListener;

public abstract class BaseItemRow extends RelativeLayout implements View.OnClickListener {

    protected ItemClickListener listener;
    protected Context context;

    protected BaseItemRowDescription description;

    public BaseItemRow(Context context) {
        this(context, null);
    }

    public BaseItemRow(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(getLayoutViewResId(), this);

    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // This class never assigns listener or description and does not check them for null; both
        // must be set before a click reaches here.
        listener.itemOnClick(description.action, v);
    }


    protected abstract int getLayoutViewResId();

    /**
     * No-op by default; subclasses override it to bind their own description type.
     */
    public void updateData(BaseItemRowDescription des) {
    }
}

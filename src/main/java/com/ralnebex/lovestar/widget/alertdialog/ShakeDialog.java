/*
 * A dialog for choosing between two vibration kinds, GET_ONLINE and WAKE_UP. Tapping the left or
 * right area records the choice in type and swaps the selected and unselected images. When the
 * positive button is pressed, the caller's listener runs before dismiss. The listener can
 * therefore read getVibrationType and getShakeText to learn the choice.
 */
package com.ralnebex.lovestar.widget.alertdialog;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.inno.lovestar.client.core.model.vibrate.VibrationType;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.utils.ViewUtils;

public class ShakeDialog extends AbstractDialog {

    /**
     * This holds the constructor's context and is used by setTitle(int) and getShakeText.
     */
    private Context context;
    private View leftView;
    private View rightView;
    private ImageView leftImageView;
    private ImageView rightImageView;
    private final View cancel_rl;

    /**
     * The default choice is GET_ONLINE, which holds if the user confirms without tapping either
     * side.
     */
    private VibrationType type = VibrationType.GET_ONLINE;

    public ShakeDialog(Context context) {
        super(context);
        setCancelable(true);
        this.context = context;
        setWindowWidth(ViewUtils.dip2px(300));

        leftView = m_vAlertDialog.findViewById(R.id.ivLeftMessage);
        rightView = m_vAlertDialog.findViewById(R.id.ivRightMessage);
        leftImageView = (ImageView) m_vAlertDialog.findViewById(R.id.ivLeftImageMessage);
        rightImageView = (ImageView) m_vAlertDialog.findViewById(R.id.ivRightImageMessage);
        // The cancel area closes the dialog only while it is showing.
        cancel_rl = m_vAlertDialog.findViewById(R.id.rL_cancel);
        cancel_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (isShowing()) {
                    dismiss();
                }
            }
        });
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Each tap decodes fresh bitmaps from resources and sets both images, so exactly
                // one side shows its selected drawable.
                type = VibrationType.GET_ONLINE;
                leftImageView.setImageBitmap(BitmapFactory.decodeResource(m_vAlertDialog.getResources(), R.drawable.shake_online_select));
                rightImageView.setImageBitmap(BitmapFactory.decodeResource(m_vAlertDialog.getResources(), R.drawable.shake_bed_unselect));
            }
        });
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                type = VibrationType.WAKE_UP;
                leftImageView.setImageBitmap(BitmapFactory.decodeResource(m_vAlertDialog.getResources(), R.drawable.shake_online_unselect));
                rightImageView.setImageBitmap(BitmapFactory.decodeResource(m_vAlertDialog.getResources(), R.drawable.shake_bed_select));
            }
        });
    }

    public final void setTitle(final int titleID) {
        setTitle(context.getString(titleID));
    }

    public void setTitle(String title) {
        TextView tvTitle = (TextView) m_vAlertDialog.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
    }

    @Override
    public void setOnClickPositiveButtonListener(final View.OnClickListener clickListener) {
        // If the layout has no btnPositive view, no listener is attached and the text color is
        // left unchanged.
        View btnPositive = m_vAlertDialog.findViewById(R.id.btnPositive);
        if (btnPositive != null) {
            ((TextView) btnPositive).setTextColor(Color.WHITE);
        }
        if (btnPositive != null) {
            btnPositive.setOnClickListener(new View.OnClickListener() {
                @Override  public void onClick(final View v) {
                    VdsAgent.onClick(this, v);
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                    dismiss();
                }
            });
        }
    }

    public VibrationType getVibrationType(){
        return type;
    }

    /**
     * GET_ONLINE maps to the online string. Any other type, WAKE_UP included, maps to the wake-up
     * string.
     */
    public String getShakeText(){
        String text;
        if (type == VibrationType.GET_ONLINE) {
            text = context.getResources().getString(R.string.push_vibration_get_online);
        } else {
            text = context.getResources().getString(R.string.push_vibration_wake_up);
        }
        return text;
    }

    @Override
    protected int getAlertDialogViewRes() {
        return R.layout.shake_dialog;
    }
}

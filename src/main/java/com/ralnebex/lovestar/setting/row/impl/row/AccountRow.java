/*
 * Account summary row with four tappable areas. The super constructor inflates
 * item_me_love_account, and initView then binds the views and registers the row as click listener
 * on each area. onClick maps the tapped view's id to an ItemAction and forwards it to mListener.
 * refreshData switches between a single layout that shows only the personal account and a couple
 * layout that shows the day count and the shared account, formatting each number for display.
 */
package com.ralnebex.lovestar.setting.row.impl.row;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.setting.row.ItemAction;
import com.ralnebex.lovestar.setting.row.base.BaseItemRow;
import com.ralnebex.lovestar.setting.row.callback.ItemClickListener;
import com.ralnebex.lovestar.setting.row.impl.des.AccountDescription;
import com.ralnebex.lovestar.utils.StringUtil;

public class AccountRow extends BaseItemRow {

    private View layoutKiss;
    private View layoutLoveAccount;
    private View layoutPersonAccount;
    private TextView tvKissDay;
    private TextView tvLoveAccount;
    private TextView tvPersonAccount;
    /**
     * Separate from the inherited listener; this class overrides onClick, so the base listener is
     * not used here.
     */
    private ItemClickListener mListener;
    private View layoutEarnLoveCoin;

    public AccountRow(Context context) {
        this(context, null);
    }

    public AccountRow(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Must run after super, because the layout is inflated in the base constructor.
        initView();
    }
    private void initView() {
        layoutKiss = findViewById(R.id.layoutKiss);
        layoutLoveAccount = findViewById(R.id.layoutLoveAccount);
        layoutPersonAccount = findViewById(R.id.layoutPersonAccount);

        layoutEarnLoveCoin = findViewById(R.id.layoutEarnLoveCoin);

        tvKissDay = (TextView) findViewById(R.id.tvKissDay);
        tvLoveAccount = (TextView) findViewById(R.id.tvLoveAccount);
        tvPersonAccount = (TextView) findViewById(R.id.tvPersonAccount);

        layoutKiss.setOnClickListener(this);
        layoutLoveAccount.setOnClickListener(this);
        layoutPersonAccount.setOnClickListener(this);

        layoutEarnLoveCoin.setOnClickListener(this);
    }

    /**
     * A null argument is ignored and any earlier listener is kept.
     */
    public void setItemClickListener(ItemClickListener listener) {
        if (listener != null) {
            mListener = listener;
        }
    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Each known id maps to one ItemAction. A tap with no listener set does nothing.
        switch (view.getId()) {
            case R.id.layoutKiss:
                //亲密日
                if (mListener != null)
                    mListener.itemOnClick(ItemAction.KISS_DAY, view);
                break;
            case R.id.layoutLoveAccount:
                //银行账户
                if (mListener != null)
                    mListener.itemOnClick(ItemAction.BANK_ACCOUNT, view);
                break;
            case R.id.layoutPersonAccount:
                //私人账户
                if (mListener != null)
                    mListener.itemOnClick(ItemAction.PERSON_ACCOUNT, view);
                break;

            case R.id.layoutEarnLoveCoin:
                //赚生活币
                if (mListener != null)
                    mListener.itemOnClick(ItemAction.LOVE_COIN, view);
                break;
            // Ids other than the four areas are ignored.
            default:
                break;
        }
    }

    public void refreshData(AccountDescription des) {
        // A null description leaves all views as they were.
        if (des == null){
            return;
        }
        // Single user: hide the day and shared-account areas and show the personal account. Each
        // setVisibility is paired with a VdsAgent.onSetViewVisibility call that reports the same
        // change.
        if (des.isSingle()){
            layoutKiss.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(layoutKiss, GONE);
            layoutLoveAccount.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(layoutLoveAccount, GONE);
            layoutPersonAccount.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(layoutPersonAccount, VISIBLE);

            tvPersonAccount.setText(StringUtil.int2MoneyFormat(des.getPersonAccount()));

        }else {
            layoutKiss.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(layoutKiss, VISIBLE);
            layoutLoveAccount.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(layoutLoveAccount, VISIBLE);
            layoutPersonAccount.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(layoutPersonAccount, GONE);

            // Example: 520 becomes "520天".
            String kissDay = String.format("%d天", des.getKissDay());

            // The span covers only the last character, the day unit, shrinking it to 60% size.
            int suffixLen = kissDay.length();
            SpannableString spannableString = new SpannableString(kissDay);
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.6f);
            spannableString.setSpan(sizeSpan, suffixLen - 1, suffixLen, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tvKissDay.setText(spannableString);

            int loveAccount =des.getLoveAccount();
            String suffix ="";
            String text="";


            // Amounts above 9,999,999 are shown in units of ten thousand with a trailing W.
            // Example: 12,345,678 becomes 1234.5678 before float2OnePrecision formats it, and the
            // W is shrunk like the day unit.
            if (loveAccount > 999_9999){
                suffix ="W";
                text = String.format("%s"+suffix,StringUtil.float2OnePrecision((float) (loveAccount/10000.0)));
                int len = text.length();
                SpannableString sp = new SpannableString(text);
                RelativeSizeSpan siz = new RelativeSizeSpan(0.6f);
                sp.setSpan(siz, len - 1, len, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                tvLoveAccount.setText(sp);
            }else {
                // Amounts up to 9,999,999 go through int2MoneyFormat without a suffix.
                tvLoveAccount.setText(StringUtil.int2MoneyFormat(loveAccount));
            }
        }
    }

    @Override
    protected int getLayoutViewResId() {
        // This layout must contain every id looked up in initView; a missing one makes
        // findViewById return null and the setOnClickListener call throw.
        return R.layout.item_me_love_account;
    }
}

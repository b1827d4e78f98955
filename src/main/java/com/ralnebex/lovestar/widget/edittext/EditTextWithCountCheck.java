/*
 * Edit box that weighs its text with per-character and per-emoji costs supplied by subclasses,
 * enforces a minimum and maximum on that weighted count, and trims added text that pushes past the
 * maximum. It registers itself as its own TextWatcher. beforeTextChanged records the old text and
 * cursor. afterTextChanged compares lengths and, when the text grew past the maximum, deletes part
 * of it according to the AutoDeleteType read from XML. A single external watcher set through
 * addTextChangedExtListener gets each callback relayed after the internal handling. A prompt mode,
 * active while both prompt strings are set, cuts the prompt off the text on the first edit.
 */
package com.ralnebex.lovestar.widget.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.utils.EmotionUtils;
import com.ralnebex.lovestar.utils.StringUtil;
import com.ralnebex.lovestar.utils.ToastUtil;

public abstract class EditTextWithCountCheck extends MentionEditText implements TextWatcher {
    protected int m_nMinCount = 0;
    protected int m_nMaxCount = Integer.MAX_VALUE;
    protected TextWatcher m_twTextChange = null;
    /**
     * Strategy autoDelete uses when added text exceeds the maximum; the constructor replaces it
     * with the XML value when one is given.
     */
    protected AutoDeleteType m_AutoDeleteType = AutoDeleteType.AutoDelete_InputEnd;
    /**
     * Cursor and text captured in beforeTextChanged; afterTextChanged treats the added characters
     * as starting at this saved offset and counts them against the saved text.
     */
    private int m_nSelectionStartBeforeTextChanged = 0;
    private String m_strOldTextBeforeChanged = "";
    /**
     * Set in beforeTextChanged and cleared by the first onTextChanged that follows it.
     */
    private boolean m_bOnTextChangedPending = false;
    /**
     * Prompt marker searched for in the content, and the full text holding it; while both are
     * non-empty, onTextChanged runs in prompt mode.
     */
    protected String m_strCountPrompt;
    protected String m_strCountErrPrompt;
    protected String m_botFullPrompt;
    /**
     * Cut point saved by onTextChanged: the index where the prompt starts.
     */
    protected int countPromoptStarPos;

    public enum AutoDeleteType {
        AutoDelete_Start(0),
        AutoDelete_End(1),
        AutoDelete_InputStart(2),
        AutoDelete_InputEnd(3),
        AutoDelete_LastElement(4),;
        private final int value;

        AutoDeleteType(int value) {
            this.value = value;
        }

        public static AutoDeleteType from(int value) {
            for (AutoDeleteType type : AutoDeleteType.values()) {
                if (type.getValue() == value) {
                    return type;
                }
            }
            // 默认为 AutoDelete_InputEnd
            return AutoDelete_InputEnd;
        }

        public int getValue() {
            return value;
        }
    }

    public EditTextWithCountCheck(Context context) {
        this(context, null);
    }

    public EditTextWithCountCheck(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Text that the superclass constructor sets from XML is not seen by this watcher, because the
     * watcher is registered only after super returns, so that text is never auto-trimmed.
     */
    public EditTextWithCountCheck(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getAttributeFromXml(context, attrs);
        addTextChangedListener(this);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Only one external watcher is kept; a later call replaces the earlier one, and null turns
     * relaying off.
     */
    public void addTextChangedExtListener(TextWatcher txtChangedListener) {
        m_twTextChange = txtChangedListener;
    }

    private void getAttributeFromXml(Context context, AttributeSet attrs) {
        // Attributes are read by index within the EditTextWithCountCheck styleable: 3 for the
        // minimum, 2 for the maximum, 1 for the error prompt and 0 for the delete type. Any
        // attribute that is absent keeps its field default.
        TypedArray typeArr = context.obtainStyledAttributes(attrs, R.styleable.EditTextWithCountCheck);
        m_nMinCount = typeArr.getInt(3, m_nMinCount);
        m_nMaxCount = typeArr.getInt(2, m_nMaxCount);
        m_strCountErrPrompt = typeArr.getString(1);
        m_AutoDeleteType = AutoDeleteType.from(typeArr.getInt(0, m_AutoDeleteType.getValue()));
        typeArr.recycle();
    }

    /**
     * 设置最少输入字数
     *
     * @param nMinCount 最少输入的字数
     */
    public void setMinCount(int nMinCount) {
        // A negative value is ignored and the old limit stays.
        if (nMinCount < 0) {
            return;
        }
        m_nMinCount = nMinCount;
    }

    /**
     * 获得最少输入字数
     *
     * @return 最少输入的字数
     */
    public int getMinCount() {
        return m_nMinCount;
    }

    /**
     * 设置最大输入字数
     *
     * @param nMaxCount 最多输入的字数
     */
    public void setMaxCount(int nMaxCount) {
        // Same rule as setMinCount: a negative maximum is ignored.
        if (nMaxCount < 0) {
            return;
        }
        m_nMaxCount = nMaxCount;
    }

    /**
     * 获得最大输入字数
     *
     * @return 最多输入的字数
     */
    public int getMaxCount() {
        return m_nMaxCount;
    }

    /**
     * 设置计数错误提示文字
     *
     * @param strErrPrompt 计数错误提示文字
     */
    public void setCountErrorPrompt(String strErrPrompt) {
        m_strCountErrPrompt = strErrPrompt;
    }

    /**
     * 获得计数错误提示文字
     *
     * @return 计数错误提示文字
     */
    public String getCountErrorPrompt() {
        return m_strCountErrPrompt;
    }


    /**
     * 判断字数是否合法
     *
     * @return 合法true ; 非法false
     */
    public boolean checkTextCount() {
        boolean bRet = true;

        // Both checks always run, because &= does not short-circuit, and each failed check shows
        // the error toast; the counts use trimmed text.
        String strText = getTextString();
        bRet &= checkTextMin(strText);                // 检查最少字数
        bRet &= checkTextMax(strText);                // 检查最大字数

        return bRet;
    }

    /**
     * 获得字串文本框的文字串,并去掉首尾空格
     *
     * @return 文字串
     */
    public String getTextString() {
        String strText = getText().toString();
        return strText.trim();
    }

    /**
     * 检查文字串,是否有字数非法.
     *
     * @param strText     检查的文字串, 不能为null
     * @param condFunc 检查条件函数class, 不能为null, 在 check() 里返回TRUE代表非法, 返回false代表合法
     * @return false代表有字数非法, 反之合法
     */
    protected boolean checkTextLength(String strText, ICheckConditionFunc condFunc) {
        // The error toast appears only when a prompt is set, but the result is false either way.
        if (condFunc.check(getTextCheckLength(strText))) {
            String errString = getCountErrorPrompt();
            if (errString != null) {
                ToastUtil.show(getContext(), errString);
            }
            return false;
        }
        return true;
    }

    /**
     * 判断字数是否合法 最少字数
     *
     * @param strText 检测文字串
     * @return 合法true ; 非法false
     */
    public boolean checkTextMin(String strText) {
        ICheckConditionFunc  condFunc = new ICheckConditionFunc() {
            public boolean check(int nTextLength) {
                return nTextLength < getMinCount();
            }
        };
        return checkTextLength(strText, condFunc);
    }

    /**
     * 判断字数是否合法 最多字数
     *
     * @param strText 检测文字串
     * @return 合法true ; 非法false
     */
    public boolean checkTextMax(String strText) {
        ICheckConditionFunc condFunc = new ICheckConditionFunc() {
            public boolean check(int nTextLength) {
                return nTextLength > getMaxCount();
            }
        };
        return checkTextLength(strText, condFunc);
    }

    /**
     * 判断字串字数,按子类的计数函数计算
     *
     * @param strText 文字串
     * @return 字数
     */
    public int getTextCheckLength(String strText) {
        // Null or empty text counts as 0.
        if (StringUtil.isEmpty(strText)) {
            return 0;
        }

        int nRet = 0;
        // The walk goes by UTF-16 index. codePointAt joins a surrogate pair so an emoji is seen
        // whole, and the skip jumps past its remaining units. Suppose a subclass charges 1 per
        // char and 2 per emoji, and the emoji spans 2 units: then "ab" plus that emoji gives 1+1+2
        // = 4.
        for (int i = 0; i < strText.length(); ++i) {
            int iEmoji = strText.codePointAt(i);
            if (EmotionUtils.isEmojiCharacter(iEmoji)) {
                nRet += getEmojiCheckLength(iEmoji);
                // 跳过emoji占用的其余字符
                i += EmotionUtils.getEmojiLength(iEmoji) - 1;
            } else {
                // A non-emoji supplementary character reaches here once for each of its two units,
                // so it is charged per unit.
                nRet += getCharCheckLength(strText.charAt(i));
            }
        }
        return nRet;
    }

    /**
     * 获取edittext的长度
     *
     * @return 长度
     */
    public int getTextLength() {
        // The text is trimmed first, so leading and trailing spaces never count.
        if (Strings.isNullOrEmpty(getTextString())) {
            return 0;
        }
        return getTextCheckLength(getTextString());
    }

    /**
     * 子类必须实现的计数函数,以便进行校验,
     */
    public abstract int getEmojiCheckLength(int chCheck);

    public abstract int getCharCheckLength(char chCheck);

    /**
     * For example, 'a' gives 1 and a CJK character gives 2.
     */
    public int getLetterNum(char ch) {
        // 非ASCII字符算两个
        return ch >= 0x80 ? 2 : 1;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // 获取输入前文本位置
        m_nSelectionStartBeforeTextChanged = getSelectionStart();
        m_strOldTextBeforeChanged = charSequence.toString();
        m_bOnTextChangedPending = true;
        // 调用外部回调
        if (m_twTextChange != null) {
            m_twTextChange.beforeTextChanged(charSequence, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(charSequence, start, lengthBefore, lengthAfter);
        // Runs both as watcher callback and as view hook; only the first call per change relays.
        boolean bRelay = m_bOnTextChangedPending;
        m_bOnTextChangedPending = false;
        // In prompt mode, any text other than the full prompt text ends the mode. Both prompts are
        // cleared before setText, so the onTextChanged that setText triggers takes the relay
        // branch instead of coming back here. The external watcher gets no onTextChanged for the
        // edit that ends prompt mode.
        if (!Strings.isNullOrEmpty(getContentPrmpt()) && !Strings.isNullOrEmpty(getBotFullContentPrompt())) {
            if (!charSequence.toString().equals(getBotFullContentPrompt())) {
                // 内容已改动，去掉提示文字，只保留提示之前的内容
                countPromoptStarPos = getContentPrmptStarPos();
                setContentPrompt(null);
                setBotFullContentPrompt(null);
                setTextColor(Color.BLACK);
                // A start of 0 means the prompt is absent or at the front; either way the text is
                // left as typed.
                if (countPromoptStarPos == 0) {
                    return;
                }
                // Keeps only the text before the prompt; with the prompt at index 5 it keeps the
                // first 5 characters and puts the cursor at 5.
                String editContent = getText().toString().substring(0, countPromoptStarPos);
                setText(editContent);
                setSelection(editContent.length());
            }
        } else {
            // 调用外部回调
            if (bRelay && m_twTextChange != null) {
                m_twTextChange.onTextChanged(charSequence, start, lengthBefore, lengthAfter);
            }
        }


    }


    @Override
    public void afterTextChanged(Editable editable) {
        // 获得当前输入字符数,得到增加字符数
        int nInputCount = editable.toString().length() - m_strOldTextBeforeChanged.length();
        // 有新增字符时
        if (nInputCount > 0) {
            // 检查字符长度
            dealTextMaxCountCheck(editable, nInputCount);
        }
        // 调用外部回调
        if (m_twTextChange != null) {
            m_twTextChange.afterTextChanged(editable);
        }
    }

    /**
     * 增加文字后，超出最大字数，自动删除
     */
    private void dealTextMaxCountCheck(Editable editable, int nInputCount) {
        String strEdit = editable.toString();
        // checkTextMax shows the error toast when over the limit, before any trimming.
        if (!checkTextMax(strEdit)) {
            // Deleting inside afterTextChanged re-enters this watcher. The nested pass sees the
            // text shrink, so it trims nothing more, and the external afterTextChanged runs for
            // both the nested pass and this one.
            autoDelete(editable, m_AutoDeleteType, strEdit, nInputCount);
        }
    }

    private void autoDelete(Editable editable, AutoDeleteType autoDeleteType, String strText, int nInputCount) {
        // Added text is taken as the nInputCount characters starting at the cursor saved before
        // the edit.
        String strInput = strText.substring(m_nSelectionStartBeforeTextChanged, m_nSelectionStartBeforeTextChanged + nInputCount);

        switch (autoDeleteType) {
            case AutoDelete_Start:
                autoDeleteStart(editable, strText);
                break;
            case AutoDelete_End:
                autoDeleteEnd(editable, strText);
                break;
            case AutoDelete_InputStart:
                autoDeleteInputStart(editable, strText, strInput);
                break;
            case AutoDelete_LastElement:
                autoDeleteLastElement(editable, strInput, nInputCount);
                break;
            case AutoDelete_InputEnd:
            default:
                autoDeleteInputEnd(editable, strInput, nInputCount);
                break;
        }
    }

    /**
     * Returns the index just past the longest prefix whose weighted count does not exceed
     * iDeleteLength, stopping at the first overshoot, so an emoji is never split. With weights
     * 2,2,2 and a limit of 3 the count goes 2, then 4, giving 1; with weights 1,1,1 and a limit of
     * 3 it gives 3.
     */
    private int getAutoDeletePos( Editable editable, String strText , int iDeleteLength ) {
        int nDeletePos = 0 ;
        int nTmpCount = 0;
        for (int i=0; i< strText.length(); ++i) {
            // 如果是emoji，跳过其余字符，计数按emoji累加。
            int nInputCodePoint = strText.codePointAt(i);
            if (EmotionUtils.isEmojiCharacter(nInputCodePoint)) {
                nTmpCount += getEmojiCheckLength(nInputCodePoint);
                i= i + EmotionUtils.getEmojiLength(nInputCodePoint) - 1;
            } else {
                nTmpCount += getCharCheckLength( strText.charAt(i));
            }
            if ( nTmpCount == iDeleteLength ) {
                nDeletePos = i + 1;
                break;
            } else if (nTmpCount > iDeleteLength) {
                break;
            } else {
                nDeletePos = i + 1;
            }
        }
        if (nDeletePos < 0){
            nDeletePos = 0;
        }
        return nDeletePos;
    }

    /**
     * Widens a front deletion by one char or emoji while the prefix up to nDeletePos weighs less
     * than iDeleteLength, so the deletion removes at least the excess. With weights 2,2,2 and 3 to
     * remove, position 1 weighs 2 and is pushed to 2, which weighs 4.
     */
    private int extendDeletePos(String strText, int nDeletePos, int iDeleteLength) {
        if (nDeletePos >= strText.length() || getTextCheckLength(strText.substring(0, nDeletePos)) >= iDeleteLength) {
            return nDeletePos;
        }
        int nCodePoint = strText.codePointAt(nDeletePos);
        return nDeletePos + (EmotionUtils.isEmojiCharacter(nCodePoint) ? EmotionUtils.getEmojiLength(nCodePoint) : 1);
    }

    private void autoDeleteStart(Editable editable, String strText) {
        // 从头部删除多的字数
        int iDeleteLength = getTextCheckLength(strText) - getMaxCount();
        int nDeletePos = extendDeletePos(strText, getAutoDeletePos( editable, strText , iDeleteLength ), iDeleteLength);
        editable.delete(0, nDeletePos);
    }

    private void autoDeleteEnd(Editable editable, String strText) {
        // 从后部删除字数,直到到达最大长度
        int nDeletePos = getAutoDeletePos( editable, strText , getMaxCount() );
        editable.delete(nDeletePos, editable.length());
    }

    private void autoDeleteInputStart(Editable editable, String strText, String strInput) {
        // 从输入字符串的开始删除多的字数
        int iDeleteLength = getTextCheckLength(strText) - getMaxCount();
        int nDeletePos = extendDeletePos(strInput, getAutoDeletePos( editable, strInput , iDeleteLength ), iDeleteLength);
        // 必有 m_nSelectionStartBeforeTextChanged  0 ~ length()
        editable.delete(m_nSelectionStartBeforeTextChanged, m_nSelectionStartBeforeTextChanged + nDeletePos );
    }

    private void autoDeleteInputEnd(Editable editable, String strInput, int nInputCount) {
        // 保留输入字符串中不超过最大长度的部分,删除其后多出的字符
        int nOldCount = getTextCheckLength(m_strOldTextBeforeChanged);
        int iDeleteLength = getMaxCount() - nOldCount ;
        int nDeletePos = getAutoDeletePos( editable, strInput , iDeleteLength );
        // 必有 m_nSelectionStartBeforeTextChanged  0 ~ length()
        editable.delete(m_nSelectionStartBeforeTextChanged + nDeletePos, m_nSelectionStartBeforeTextChanged + nInputCount);
    }

    private void autoDeleteLastElement(Editable editable, String strInput, int nInputCount) {
        // 删除全部新输入的字符
        // 必有 m_nSelectionStartBeforeTextChanged  0 ~ length()
        editable.delete(m_nSelectionStartBeforeTextChanged, m_nSelectionStartBeforeTextChanged + nInputCount);
    }

    public void setContentPrompt(String contentPrmpt) {
        m_strCountPrompt = contentPrmpt;
    }

    public void setBotFullContentPrompt(String strBotFullPrompt) {
        m_botFullPrompt = strBotFullPrompt;
    }

    public String getBotFullContentPrompt() {
        return m_botFullPrompt;
    }

    public String getContentPrmpt() {
        return m_strCountPrompt;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
    }

    /**
     * Returns the last occurrence of the prompt in the current text, or 0 when no prompt is set or
     * it is not found.
     */
    public int getContentPrmptStarPos(){
        if (Strings.isNullOrEmpty(m_strCountPrompt) || !getText().toString().contains(m_strCountPrompt)){
            return  0;
        }
        return getText().toString().lastIndexOf(m_strCountPrompt);
    }

    /**
     * check returns true when the length breaks the rule, and checkTextLength fails on true.
     */
    protected interface ICheckConditionFunc {
        boolean check(int nTextLength);
    }
}

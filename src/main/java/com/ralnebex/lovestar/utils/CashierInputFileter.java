/*
 * InputFilter for amount fields that accepts only digits and dots. It keeps a single decimal point
 * and at most two decimals, rejects a leading dot and any digit after a lone zero, and refuses
 * input that would push the value above Integer.MAX_VALUE.
 */
package com.ralnebex.lovestar.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CashierInputFileter implements InputFilter {

  private static final String ZERO = "0";
  private static final int MAX_VALUE = Integer.MAX_VALUE; //最大输入值为int的最大值
  private static final String POINTER = "."; //小数点
  private static final int POINTER_LENGTH = 2; //小数长度

  Pattern pattern = Pattern.compile("([0-9]|\\.)*"); //正则表达式


  public CashierInputFileter(){

  }

  @Override
  public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
    String sourceText = source.toString(); //即将输入的字符串
    String destText = dest.toString(); //已经存在的字符串

    // Deletions arrive with an empty source, and returning empty lets them through.
    if(TextUtils.isEmpty(sourceText)) {
      return "";
    }

    Matcher matcher = pattern.matcher(source);//验证输入的内容是否符合正则表达式
    if(destText.contains(POINTER)) { //已经输入过小数点怎处理
      if(!matcher.matches()) return "";

      if(POINTER.equals(source.toString())) return ""; //已经输入过小数点，再次输入则过滤掉

      //已经输入小数点不为0，且没有小数位，再输入小数位，如果超过两位，则不能输入
      int index = destText.indexOf(POINTER);
      // Example: for dest "1.23" with the dot at 1 and the cursor at 4, 4 - 1 = 3 > 2, so the
      // existing span is returned and the third decimal is dropped. For "1.2", 3 - 1 = 2 and the
      // digit is accepted.
      if((dend - index) > POINTER_LENGTH) return dest.subSequence(dstart, dend);

    } else { //没有输入过小数点时处理

      if(!matcher.matches()) return "";

      if(POINTER.equals(source.toString()) && TextUtils.isEmpty(destText)) { //如果是第一个字符且为小数点，则过滤掉
        return "";
      }

      //如果输入的不是小数点，则截取非0的部分输入，例如：原部分为  00,截取后为   0,所有原部分为0时，则不能再输入数据
      if(!POINTER.equals(source.toString()) && ZERO.equals(destText)) return "";

    }

    //保证输入的值不能大于Integer的最大值
    double sumText = Double.parseDouble(destText + sourceText);
    // The check parses the existing text with the input appended at its end, whatever the cursor
    // position. Returning the replaced span unchanged leaves dest as it was.
    if(sumText > MAX_VALUE) return dest.subSequence(dstart, dend);

    // The returned text replaces the span dstart..dend of dest.
    return sourceText;
  }
}

/*
 * Static helpers for an Android client, in four groups: checks on form fields, formatting and
 * parsing of text, numbers and dates, and queries and launches against system services. The form
 * checks follow one pattern. They read text from a TextView, run a core check such as
 * validatePhoneNumber, validatePassword, getUnicodeLength or matchesDecimal, and show a toast
 * through ViewUtils for the first rule that fails. They return true only when every rule passes.
 * Some checks also rewrite the field's text in place before judging it. The only shared state is
 * restartPendingIntent: startAppServiceWithAlarm stores it, and stopAppServiceWithAlarm uses it to
 * cancel the restart alarm.
 */
package com.ixririo.carclient.comm.utils;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.receive.MLReceiver;
import com.ixririo.carclient.comm.service.MLAppService;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommUtils {
	/**
	 * Set only by startAppServiceWithAlarm in this process. stopAppServiceWithAlarm uses it to
	 * cancel the alarm and looks up the existing one while it is null.
	 */
	private static PendingIntent restartPendingIntent;

	/**
	 * 0：合法的电话号码  1：不能为空 <br>
	 * 2：号码必须为11位  3：必须为1开头  <br>
	 * 4：不能含有非数字字符
	 */
	public static int validatePhoneNumber(String phoneNum) {
		// The checks run in a fixed order and the first failure decides the code. "1" must be the
		// first character before length is tested, so "5123" gives 3, not 2. "12345" gives 2.
		// "1234567890a" and the 12-digit "123456789012" both reach the regex, which needs exactly
		// eleven digits, and both give 4.
		if (phoneNum == null || phoneNum.isEmpty()) {
			return 1;
		}
		if (!phoneNum.startsWith("1")) {
			return 3;
		}
		if (phoneNum.length() < 11) {
			return 2;
		}
		if (!phoneNum.matches("1[0-9]{10}$")) {
			return 4;
		}
		return 0;
	}

	/**
	 * 0：合法的密码  1：密码不能为空 <br>
	 * 2：密码长度须为6~20个  3：密码由字母和数字组成 <br>
	 */
	public static int validatePassword(String password) {
		if (password == null || password.isEmpty()) {
			return 1;
		}
		// Length is checked before content, so "ab!" gives 2, while "abc!def" (seven characters)
		// passes the length check and gives 3.
		if(password.length() > 20 || password.length() < 6) {
			return 2;
		}
		if (!password.matches("^[a-zA-Z0-9]{6,20}$")) {
			return 3;
		}
		return 0;
	}
	
	public static int getScreenHeight(Context context) {
		// Returns the default display's height in pixels from the WindowManager, as reported by
		// Display.getHeight.
		return ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
	}

	public static String checkVerifyCode(String code) {
		// Returns a tri-state string rather than a boolean. null means empty, "false" means not
		// exactly four digits, and "true" means valid. With matches the pattern must cover the
		// whole string, so "12345" and "12a4" both give "false".
		if (code == null || code.isEmpty()) {
			return null;
		}
		if (!code.matches("[0-9]{4}$")) {
			return "false";
		}
		return "true";
	}
	
	/**
	 * 检查名称长度，长度4~50个，或者2~25个汉字
	 * 
	 * @param view
	 * @param messages
	 *            0--为空时提示语；1--长度限制；2--格式限制
	 */
	public static boolean checkNameLimit(TextView view, String... messages) {
		// The caller must pass at least three messages: index 0 for empty, 1 for length and 2 for
		// characters. The text is trimmed before every check.
		boolean checkPassed = false;

		String name = view.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			ViewUtils.showToast(messages[0]);
		} else {
			// Length is measured in getUnicodeLength units, where each ideograph counts 2. So "汉字"
			// counts 4 and passes, while "abc" counts 3 and fails.
			int len = getUnicodeLength(name);
			if (len > 50 || len < 4) {
				// 长度小于4或者大于50，名称不合法
				ViewUtils.showToast(messages[1]);
			} else {
				if (!isValidTextContent(name)) {
					ViewUtils.showToast(messages[2]);
				} else {
					checkPassed = true;
				}
			}
		}
		return checkPassed;
	}

	public static boolean validateUsername(View usernameEt) {
		boolean checkPassed = false;
		// The view must be a TextView, because it is cast without a check. Each result code from
		// validatePhoneNumber maps to its own string resource.
		String username = ((TextView) usernameEt).getText().toString();

		int resultCode = validatePhoneNumber(username);
		switch (resultCode) {
		case 0:
			checkPassed = true;
			break;
		case 1:
			ViewUtils.showToast(usernameEt.getContext().getString(R.string.username_not_null));
			break;
		case 2:
			ViewUtils.showToast(usernameEt.getContext().getString(R.string.username_not_match_rules));
			break;
		case 3:
			ViewUtils.showToast(usernameEt.getContext().getString(R.string.username_not_match_one));
			break;
		case 4:
			ViewUtils.showToast(usernameEt.getContext().getString(R.string.username_not_number));
			break;
		}

		return checkPassed;
	}

	/**
	 * 检查电话号码的长度，只能为11或12位
	 * 
	 * @param view
	 * @param messages
	 *            0--为空时提示语；1--长度限制
	 */
	public static boolean checkPhoneLength(TextView view, String... messages) {
		boolean isPassed = false;

		// The raw text is not trimmed and its characters are not checked. Any 11- or 12-character
		// text passes, spaces included.
		CharSequence phoneNum = view.getText();
		if (TextUtils.isEmpty(phoneNum)) {
			ViewUtils.showToast(messages[0]);
		} else {
			if (phoneNum.length() == 11 || phoneNum.length() == 12) {
				isPassed = true;
			} else {
				ViewUtils.showToast(messages[1]);
			}
		}
		return isPassed;
	}

	public static boolean validatePasswordView(View passwordEt) {
		boolean checkPassed = false;
		// Each of validatePassword's codes 1 to 3 gets its own resource message; code 0 passes.
		String pwd = ((TextView) passwordEt).getText().toString();

		int resultCode = validatePassword(pwd);
		switch (resultCode) {
		case 0:
			checkPassed = true;
			break;
		case 1:
			ViewUtils.showToast(passwordEt.getContext().getString(R.string.password_not_null));
			break;
		case 2:
			ViewUtils.showToast(passwordEt.getContext().getString(R.string.password_minLength_not6));
			break;
		case 3:
			ViewUtils.showToast(passwordEt.getContext().getString(R.string.password_not_match_rules));
			break;
		}
		
		return checkPassed;
	}

	/**
	 * 检查密码格式： <br>
	 * 长度为6~20位，只能为字母或数字；这个和视图中的密码格式限制一致。
	 * 
	 * @param passwordView
	 * @param check
	 *            为true是进行密码格式限制，否则只检查非空
	 */
	public static boolean validatePasswordField(View passwordView, boolean check) {
		boolean isPassed = false;
		// With check false, only emptiness is tested. Because empty text goes to the outer else,
		// validatePassword only sees non-empty input here. Its codes 2 and 3 share one message.
		CharSequence password = ((TextView) passwordView).getText();
		if (password != null && !TextUtils.isEmpty(password)) {
			if(check) {
				int result = validatePassword(password.toString());
				switch (result) {
				case 0:
					isPassed = true;
					break;
				case 1:
					ViewUtils.showToast(passwordView.getContext().getString(R.string.password_not_null));
					break;
				case 2:
					ViewUtils.showToast(passwordView.getContext().getString(R.string.password_not_match_rules));
					break;
				case 3:
					ViewUtils.showToast(passwordView.getContext().getString(R.string.password_not_match_rules));
					break;
				}
			} else {
				isPassed = true;
			}
		} else {
			ViewUtils.showToast(passwordView.getContext().getString(R.string.password_not_null));
		}
		return isPassed;
	}

	/**
	 * 0：密码可用<br>
	 * 1：密码为空<br>
	 * 2：长度须为6~20位<br>
	 * 3：只能由字母和数字组成
	 * 
	 * @param passwordView
	 * @param messages
	 *            0：密码为空提示；1：长度不符时提示；2：只能由字母和数字组成时提示。
	 */
	public static boolean validatePasswordWithMessages(View passwordView, String... messages) {
		// The caller must pass three messages, indexed the same way as validatePassword's codes 1
		// to 3.
		boolean pass = false;
		String password = ((TextView) passwordView).getText().toString();
		switch (validatePassword(password)) {
		case 0:
			pass = true;
			break;
		case 1:
			ViewUtils.showToast(messages[0]);
			break;
		case 2:
			ViewUtils.showToast(messages[1]);
			break;
		case 3:
			ViewUtils.showToast(messages[2]);
			break;
		}
		return pass;
	}

	public static boolean validateCarDegree(TextView view) {
		boolean pass = false;
		// The text is trimmed, and anything from the first space on is treated as a unit and
		// dropped before parsing. For example, "12.5 unit" becomes "12.5".
		String degree = view.getText().toString().trim();
		if (TextUtils.isEmpty(degree)) {
			ViewUtils.showToast(view.getContext().getString(R.string.upload_data_carDegree_notNull));
			return pass;
		}
		int indexOf = degree.indexOf(" ");
		if(indexOf != -1) {
			degree = degree.substring(0, indexOf);
		}
		
		// A prefix that is not numeric makes Double.valueOf throw NumberFormatException, and this
		// method does not catch it.
		double degreeValue = Double.valueOf(degree);
		// The allowed range is -50 to 50, both inclusive.
		if (degreeValue < -50) {
			ViewUtils.showToast(view.getContext().getString(R.string.upload_data_carDegree_min50));
			return pass;
		}
		if (degreeValue > 50) {
			ViewUtils.showToast(view.getContext().getString(R.string.upload_data_carDegree_max50));
			return pass;
		}
		// The scale is the number of decimal places as written. "12.34" has scale 2 and passes;
		// "12.345" has scale 3 and fails.
		if (new BigDecimal(degree).scale() > 2) {
			ViewUtils.showToast(view.getContext().getString(R.string.upload_data_carDegree_scale2));
			return pass;
		}
		pass = true;
		return pass;
	}

	public static boolean validateCarWeight(TextView view) {
		boolean pass = false;
		String weight = view.getText().toString().trim();
		if (TextUtils.isEmpty(weight)) {
			ViewUtils.showToast(view.getContext().getString(R.string.upload_data_carWeight_notNull));
			return pass;
		}
		
		// 去除单位后再判断
		int indexOf = weight.indexOf(" ");
		// The text after the first space, leading space included, is kept so that it can be put
		// back after the number is normalized.
		String textSuffix = null;
		int offset = 0;
		if(indexOf != -1) {
			textSuffix = weight.substring(indexOf, weight.length());
			weight = weight.substring(0, indexOf);
		}
		
		// 剔除开头的0
		if(!weight.equals("0")) {
			// Leading zeros are removed except when the whole number is "0". Without that
			// exception, "0" would become empty and could not be parsed.
			weight = weight.replaceAll("^(0+)", "");
		}
		// 开头是.的情况，给它加上0
		if(weight.startsWith(".")) {
			weight = "0" + weight;
		}
		
		// A trailing dot gets a 0 only when the text is under four characters. Trace "005. kg":
		// the suffix is " kg", "005." becomes "5.", and then "5.0".
		if(weight.endsWith(".") && weight.length() < 4) {
			weight = weight + "0";
		}
		// The field is rewritten as the normalized number followed by the saved suffix. The append
		// must come after setText, or the suffix would be overwritten.
		view.setText(weight);
		if(!TextUtils.isEmpty(textSuffix)) {
			offset = textSuffix.length();
			view.append(textSuffix);
		}
		
		// The cursor moves to the end of the rewritten text. In the trace above that is 3 + 3 = 6.
		if(view instanceof EditText) {
			((EditText)view).setSelection(offset + weight.length());
		}

		double weightValue = Double.valueOf(weight);
		// The weight must be strictly between 0 and 100, so both "0" and "100" are rejected.
		if(weightValue <= 0) {
			ViewUtils.showToast(view.getContext().getString(R.string.upload_data_carWeight_minZero));
			return pass;
		}
		if(weightValue >= 100) {
			ViewUtils.showToast(view.getContext().getString(R.string.upload_data_carWeight_max100));
			return pass;
		}
		// The check is scale >= 2, so at most one decimal place is accepted: "5.2" passes and
		// "5.25" fails.
		if (new BigDecimal(weight).scale() >= 2) {
			ViewUtils.showToast(view.getContext().getString(R.string.upload_data_carWeight_scale2));
			return pass;
		}
		pass = true;
		return pass;
	}

	public static boolean validateCarLength(TextView view) {
		boolean pass = false;
		// The same normalize, rewrite and validate steps as validateCarWeight, with the length
		// messages. Values must lie strictly between 0 and 100 and have at most one decimal place.
		String length = view.getText().toString().trim();
		if (TextUtils.isEmpty(length)) {
			ViewUtils.showToast(view.getContext().getString(R.string.upload_data_carLength_notNull));
			return pass;
		}
		
		// 去除单位后再判断
		int indexOf = length.indexOf(" ");
		String textSuffix = null;
		int offset = 0;
		if(indexOf != -1) {
			textSuffix = length.substring(indexOf, length.length());
			length = length.substring(0, indexOf);
		}
		
		// 剔除开头的0
		if(!length.equals("0")) {
			length = length.replaceAll("^(0+)", "");
		}
		// 开头是.的情况，给它加上0
		if(length.startsWith(".")) {
			length = "0" + length;
		}
		
		if(length.endsWith(".") && length.length() < 4) {
			length = length + "0";
		}
		view.setText(length);
		if(!TextUtils.isEmpty(textSuffix)) {
			offset = textSuffix.length();
			view.append(textSuffix);
		}
		
		if(view instanceof EditText) {
			((EditText)view).setSelection(offset + length.length());
		}

		// Parsing the normalized text gives, for example, "0.5 m" → "0.5" → 0.5, which passes the
		// range check.
		double lengthValue = Double.valueOf(length);
		if(lengthValue <= 0) {
			ViewUtils.showToast(view.getContext().getString(R.string.upload_data_carLength_minZero));
			return pass;
		}
		if(lengthValue >= 100) {
			ViewUtils.showToast(view.getContext().getString(R.string.upload_data_carLength_max100));
			return pass;
		}
		if (new BigDecimal(length).scale() >= 2) {
			ViewUtils.showToast(view.getContext().getString(R.string.upload_data_carLength_scale2));
			return pass;
		}
		pass = true;
		return pass;
	}

	public static boolean validateVerifyCode(View verifyCodeEt) {
		boolean pass = false;
		String code = ((TextView) verifyCodeEt).getText().toString();
		// The tri-state string from checkVerifyCode picks the toast: null for empty, "false" for a
		// bad format.
		String resultCode = checkVerifyCode(code);
		if (resultCode == null) {
			ViewUtils.showToast(verifyCodeEt.getContext().getString(R.string.verify_code_not_null));
		} else if (resultCode.equals("false")) {
			ViewUtils.showToast(verifyCodeEt.getContext().getString(R.string.verify_code_formate_error));
		} else {
			pass = true;
		}
		return pass;
	}

	public static boolean validateLoginName(View loginNameEt,
			String... messages) {
		// This method starts from true and clears it on failure, unlike its siblings. Length
		// failures and character failures both show messages[1], so only two messages are needed.
		boolean pass = true;
		String name = ((TextView) loginNameEt).getText().toString();
		if (TextUtils.isEmpty(name)) {
			ViewUtils.showToast(messages[0]);
			pass = false;
		} else {
			// The range is 4 to 20 units, with ideographs counting 2. "张三" counts 4 and passes;
			// "abc" fails.
			int len = getUnicodeLength(name);
			if (len > 20 || len < 4) {
				// 长度小于4或者大于20，用户名不合法
				ViewUtils.showToast(messages[1]);
				pass = false;
			} else {
				if (!isLetterOrChinese(name)) {
					ViewUtils.showToast(messages[1]);
					pass = false;
				} 
			}
		}
		return pass;
	}

	/**
	 * 检测网络是否可用
	 * 
	 * @param context
	 */
	public static boolean isNetworkAvailable(Context context) {
		// A null context, or no active network, gives false. Otherwise the result is whatever
		// NetworkInfo.isAvailable reports.
		if (context != null) {
			ConnectivityManager connManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connManager
					.getActiveNetworkInfo();
			if (activeNetworkInfo != null) {
				return activeNetworkInfo.isAvailable();
			}
		}

		return false;
	}

	public static boolean isAlphanumeric(String value) {
		// Needs at least one character, so "" gives false. A null value throws.
		return value.matches("^[a-zA-Z0-9]+$");
	}

	public static boolean isLetterOrChinese(String value) {
		return value.matches("^[a-zA-Z\u4e00-\u9fa5]+$");
	}

	public static boolean isChineseOnly(String value) {
		// Used on single characters by getUnicodeLength to decide which ones count double.
		return value.matches("[\u4e00-\u9fa5]+$");
	}

	public static boolean isValidTextContent(String value) {
		// Allows letters, digits, ideographs, and both the ASCII and full-width forms of , . ; ? !
		// ( ). Spaces are not allowed.
		return value.matches("^[a-z0-9A-Z\u4e00-\u9fa5,，.。;；?？!！(（)）]+$");
	}

	public static boolean validateCategoryName(TextView categoryNameEt) {
		boolean pass = false;
		// The text is not trimmed, so text made only of spaces passes.
		if (TextUtils.isEmpty(categoryNameEt.getText())) {
			ViewUtils.showToast(categoryNameEt.getContext().getString(R.string.category_name_not_null));
			return pass;
		}
		pass = true;
		return pass;
	}

	/**
	 * 检查点评的内容长度，不超过200个字符（中文算2个）
	 * 
	 * @param view
	 */
	public static boolean validateCommentLength(View view) {
		boolean checkPassed = true;
		String content = ((TextView) view).getText().toString();
		// Empty text passes. Otherwise only text over 200 units fails, with ideographs counting 2.
		if (!TextUtils.isEmpty(content)) {
			int len = getUnicodeLength(content);
			if (len > 200 || len < 0) {
				// 超过长度限制
				checkPassed = false;
				ViewUtils.showToast(view.getContext().getString(R.string.comment_name_length_limit));
			}
		}
		return checkPassed;
	}

	/**
	 * 检查名称长度，长度4~20个字符（中文算2个）
	 * 
	 * @param view
	 * @param messages
	 *            0--为空时提示语；1--长度限制；2--格式限制
	 */
	public static boolean validateRealName(View view, String... messages) {
		boolean checkPassed = false;
		// The caller must pass three messages: index 0 for empty, 1 for length and 2 for
		// characters. The text is not trimmed.
		String name = ((TextView) view).getText().toString();
		if (TextUtils.isEmpty(name)) {
			ViewUtils.showToast(messages[0]);
		} else {
			int len = getUnicodeLength(name);
			if (len > 20 || len < 4) {
				// 长度小于4或者大于20，名称不合法
				ViewUtils.showToast(messages[1]);
			} else {
				if (!isLetterOrChinese(name)) {
					ViewUtils.showToast(messages[2]);
				} else {
					checkPassed = true;
				}
			}
		}
		return checkPassed;
	}

	/**
	 * 检查名称长度，4~20个字符（中文算2个），只能为字母或汉字
	 * 
	 * @param nameEt
	 */
	public static boolean validateName(View nameEt) {
		String name = ((TextView) nameEt).getText().toString();
		if (TextUtils.isEmpty(name)) {
			ViewUtils.showToast(nameEt.getContext().getString(R.string.name_not_null));
			return false;
		}
		// Length failures and character failures share the name_length_limit message.
		int len = getUnicodeLength(name);
		if (len > 20 || len < 4) {
			// 长度小于4或者大于20，名称不合法
			ViewUtils.showToast(nameEt.getContext().getString(R.string.name_length_limit));
			return false;
		}
		if(!isLetterOrChinese(name)) {
			ViewUtils.showToast(nameEt.getContext().getString(R.string.name_length_limit));
			return false;
		}

		return true;
	}

	/**
	 * 检查企业名称长度，4~50个字符（中文算2个）
	 * 
	 * @param view
	 */
	public static boolean validateEnterpriseName(TextView view) {
		boolean checkPassed = false;

		String name = view.getText().toString();
		if (TextUtils.isEmpty(name)) {
			ViewUtils.showToast(view.getContext().getString(R.string.enterprise_name_not_null));
		} else {
			// The range is 4 to 50 units, and the characters allowed are those of
			// isValidTextContent. Unlike checkNameLimit, the text is not trimmed.
			int len = getUnicodeLength(name);
			if (len > 50 || len < 4) {
				// 长度小于4或者大于50，名称不合法
				ViewUtils.showToast(view.getContext().getString(R.string.enterprise_name_length_not));
			} else {
				if (!isValidTextContent(name)) {
					ViewUtils.showToast(view.getContext().getString(R.string.enterprise_name_limit_not));
				} else {
					checkPassed = true;
				}
			}
		}
		return checkPassed;
	}

	public static boolean validateIdCard(View idCardEt) {
		boolean pass = false;
		String idCard = ((TextView) idCardEt).getText().toString();
		if (TextUtils.isEmpty(idCard)) {
			ViewUtils.showToast(idCardEt.getContext().getString(R.string.id_card_lnot_null));
			return pass;
		}
		// Length is counted in chars, not getUnicodeLength units. Only 15 or 18 pass, and then
		// every char must be an ASCII letter or digit.
		int len = idCard.length();
		Log.i("Utils", "------len: " + len);

		if (len != 18 && len != 15) {
			// 身份证号长度必须是18或者15位
			ViewUtils.showToast(idCardEt.getContext().getString(R.string.id_card_number_length));
			return pass;
		}
		if (!isAlphanumeric(idCard)) {
			// 证件号码必须为阿拉伯数字和英文字符
			ViewUtils.showToast(idCardEt.getContext().getString(R.string.id_card_number_limit));
			return pass;
		}
		pass = true;
		return pass;
	}

	// 检验仓库信息

	/**
	 * 检查名称长度，长度4~40个
	 * 
	 * @param view
	 * @param emptyMsg
	 */
	public static boolean validateWareName(View view, String emptyMsg) {
		boolean checkPassed = false;

		String name = ((TextView) view).getText().toString();
		if (TextUtils.isEmpty(name)) {
			ViewUtils.showToast(emptyMsg);
		} else {
			// The empty message comes from the caller; the length and character messages come from
			// resources. Valid length is 4 to 40 units.
			int len = getUnicodeLength(name);
			if (len > 40 || len < 4) {
				// 长度小于4或者大于40，名称不合法
				ViewUtils.showToast(view.getContext().getString(R.string.ware_name_length_limit));
			} else {
				if (!isValidTextContent(name)) {
					ViewUtils.showToast(view.getContext().getString(R.string.ware_name_matches_limit));
				} else {
					checkPassed = true;
				}
			}
		}
		return checkPassed;
	}

	public static boolean validateWareAddress(View view) {
		boolean checkPassed = false;
		String address = ((TextView) view).getText().toString();
		if (TextUtils.isEmpty(address)) {
			ViewUtils.showToast(view.getContext().getString(R.string.ware_addr_not_null));
		} else {
			// The same pattern as validateWareName, with a range of 4 to 80 units.
			int len = getUnicodeLength(address);
			if (len > 80 || len < 4) {
				ViewUtils.showToast(view.getContext().getString(R.string.ware_addr_length_limit));
			} else {
				if (!isValidTextContent(address)) {
					ViewUtils.showToast(view.getContext().getString(R.string.ware_addr_matches_limit));
				} else {
					checkPassed = true;
				}
			}
		}
		return checkPassed;
	}

	/**
	 * 检查字符串是否为空
	 * 
	 * @param view
	 * @param stringResIds
	 *            0--提示语
	 */
	public static boolean checkNotEmpty(TextView view, int... stringResIds) {
		boolean checkPassed = false;

		String string = view.getText().toString();
		Log.i("HomeFragment", "---checkString---string: " + string);
		// With no resource ids, empty text fails without a toast. With ids, only the first is
		// used.
		int len = 0;
		if (stringResIds != null) {
			len = stringResIds.length;
		}
		if (TextUtils.isEmpty(string)) {
			if (len > 0) {
				ViewUtils.showToast(view.getContext().getString(stringResIds[0]));
			}
		} else {
			checkPassed = true;
		}
		return checkPassed;
	}
	
	/**
	 * 检查字符串是否为不大于40的正数，小数点后最多两位
	 * @param view
	 * @param stringResIds
	 */
	public static boolean validatePositiveNumber(TextView view,
			int... stringResIds) {
		boolean checkPassed = false;
		
		// The caller must pass four ids when the text is non-empty: 0 for empty, 1 for format, 2
		// for not positive and 3 for over 40.
		String string = view.getText().toString();
		int len = 0;
		if (stringResIds != null) {
			len = stringResIds.length;
		}
		if (TextUtils.isEmpty(string)) {
			if (len > 0) {
				ViewUtils.showToast(view.getContext().getString(stringResIds[0]));
			}
		} else {
			// All leading zeros are removed, so the dot fixes below are needed. "0.5" → ".5" →
			// "0.5", and "12." → "12.0". The text "0" becomes "", which then fails matchesDecimal
			// and shows message 1.
			String resultStr = string.replaceAll("^(0+)", "");
			if(resultStr.startsWith(".")) {
				resultStr = "0" + resultStr;
			}
			if(resultStr.endsWith(".")) {
				resultStr = resultStr + "0";
			}
			// The normalized text replaces what the user typed, and the cursor is moved to its
			// end.
			view.setText(resultStr);
			
			if(view instanceof EditText) {
				((EditText)view).setSelection(resultStr.length());
			}
			// At most two decimal places are allowed, and the value must be in the range (0, 40].
			// "40" passes, while "40.01" and "3.456" fail.
			if (!matchesDecimal(resultStr, 2)) {
				ViewUtils.showToast(view.getContext().getString(stringResIds[1]));
			} else {
				double value = Double.parseDouble(resultStr.trim());
				if (value <= 0) {
					ViewUtils.showToast(view.getContext().getString(stringResIds[2]));
				} else if(value > 40) {
					ViewUtils.showToast(view.getContext().getString(stringResIds[3]));
				} else {
					checkPassed = true;
				}
			}
		}
		return checkPassed;
	}
	
	/**
	 * 检查日期是否满足条件
	 * @param view
	 * @param message
	 */
	public static boolean validateFutureTime(TextView view, String message) {
		boolean checkPassed = false;
		String string = view.getText().toString();
		// The text must match "yyyy-MM-dd HH : mm", with spaces around the colon. If parsing
		// fails, dateToTimestamp returns null and Long.valueOf throws NumberFormatException.
		Long validity = Long.valueOf(dateToTimestamp(string, "yyyy-MM-dd HH : mm"));
		long currTimeMillis = System.currentTimeMillis();
		
		// A time equal to the current millisecond passes; only earlier times fail.
		if(validity < currTimeMillis) {
			// 有效期不能早于当前时间
			ViewUtils.showToast(message);
		} else {
			checkPassed = true;
		}
		return checkPassed;
	}

	public static boolean matchesDecimal(String string, int fractionLimit) {
		// The integer part is either a single 0 or has no leading zero, and there is no sign. Any
		// fraction needs 1 to fractionLimit digits. With a limit of 2: "0.25" matches, while
		// "01.2", "5." and "1.234" do not.
		String regex = "([1-9]\\d*|0)(\\.\\d{1," + fractionLimit + "})?";
		boolean matches = false;
		// Null or blank input gives false. Otherwise the trimmed string is matched.
		if (string != null && !"".equals(string.trim())) {
			matches = string.trim().matches(regex);
		}
		return matches;
	}

	public static int getUnicodeLength(String str) {
		int len = 0;
		Log.i("Utils", " -----getUnicodeLen---len: " + len);
		if (str != null) {
			// Each char in the ideograph range adds 2 and every other char adds 1. So "ab汉" counts
			// 4, and null counts 0.
			for (int i = 0; i < str.length(); i++) {
				if (isChineseOnly("" + str.charAt(i))) {
					len = len + 2;
				} else {
					len++;
				}
			}
		}
		return len;
	}

	public static boolean isNotEmpty(String str) {
		return !TextUtils.isEmpty(str);
	}

	public static String md5Hex(String content) {
		byte[] secretBytes = null;
		secretBytes = md5Bytes(content);
		StringBuffer sb = new StringBuffer();
		// Each digest byte becomes two lowercase hex digits, with a 0 added when toHexString gives
		// one digit. A 16-byte MD5 digest therefore always gives 32 characters.
		for (int i = 0; i < secretBytes.length; i++) {
			if (Integer.toHexString(0xFF & secretBytes[i]).length() == 1)
				sb.append("0").append(Integer.toHexString(0xFF & secretBytes[i]));
			else
				sb.append(Integer.toHexString(0xFF & secretBytes[i]));
		}
		return sb.toString();
	}

	public static byte[] md5Bytes(String content) {
		MessageDigest md = null;
		byte[] secretBytes = null;
		// Hashes the UTF-8 bytes of content. secretBytes stays null if either exception is caught,
		// and a null content throws at getBytes.
		try {
			md = MessageDigest.getInstance("MD5");
			md.reset();
			md.update(content.getBytes("UTF-8"));
			secretBytes = md.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return secretBytes;
	}

	public static void startActivityWithBundle(Context context, Class<?> cls, int flags, Bundle bundle) {
		// setFlags replaces any flags the intent already had. The bundle goes under the extra key
		// "bundle", where the receiving activity must read it.
		Intent intent = new Intent(context, cls);
        intent.setFlags(flags);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
	}
	
	/**
     * 打开应用程序设置页面
     */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI points the settings screen at this app's own details page.
        Uri uri = Uri.parse("package:" + context.getPackageName());
        intent.setData(uri);
        context.startActivity(intent);
    }

	public static boolean isWeixinInstalled(Context context) {
		// Creates an IWXAPI with a null app id, only to ask whether its app is installed.
		IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        return api.isWXAppInstalled();
	}
	
	public static boolean checkServiceTime(Context context) {
		boolean checkPassed = false;
		
		// Both stored times are parsed with "HH:mm", giving milliseconds on the same base day. The
		// current time is formatted to "HH:mm" and parsed back, so all three values share that
		// base and seconds are dropped.
		String startServerTimeStr = dateToTimestamp(PreferenceUtils.getString2(context, "startServerTime"), "HH:mm");
		String endServerTimeStr = dateToTimestamp(PreferenceUtils.getString2(context, "endServerTime"), "HH:mm");
		String currTimeStr = timestampToDate(String.valueOf(System.currentTimeMillis()), "HH:mm");
		currTimeStr = dateToTimestamp(currTimeStr, "HH:mm");
		
		long startTimeMillis = Long.parseLong(startServerTimeStr);
		long endTimeMillis = Long.parseLong(endServerTimeStr);
		long currTimeMillis = Long.parseLong(currTimeStr);
		// Both ends are inclusive. With start "08:00" and end "20:00", the time 20:00:59 becomes
		// "20:00", equals the end and passes.
		if(currTimeMillis >= startTimeMillis && currTimeMillis <= endTimeMillis) {
			checkPassed = true;
		} else {
			ViewUtils.showToast(String.format(context.getString(R.string.custom_service_time),
					PreferenceUtils.getString2(context, "startServerTime"), 
					PreferenceUtils.getString2(context, "endServerTime")));
		}
		return checkPassed;
	}

	public static void startActivityWithFlags(Context context, Class<?> cls, int flags) {
		// setFlags replaces all flags, so callers pass the complete set they need.
		Intent intent = new Intent(context, cls);
        intent.setFlags(flags);
        context.startActivity(intent);
	}

	public static void startH5Activity(Context context, String action, String url, Constants.H5Page h5Id) {
		// The intent is implicit and resolved by action. FLAG_ACTIVITY_NEW_TASK lets a context
		// that is not an Activity start it. The URL extra is added only when non-empty, while the
		// page id is always added.
		Intent intent = new Intent(action);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if(!TextUtils.isEmpty(url)) {
			intent.putExtra("h5Url", url);
		}
		intent.putExtra("h5_id", h5Id);
		context.startActivity(intent);
	}

	/**
	 * 将Map中键值对组装成字符串格式，如{key1=val1, key2=val2}转换为key1=val1&key2=val2
	 * @param paramsMap
	 */
	public static String buildQueryString(Map<String, String> paramsMap) {
		String paramsStr = null;
		// A null or empty map gives null, not "". The pairs follow the map's keySet order, and
		// values are appended as they are with no URL encoding. {a=1, b=2} gives "a=1&b=2".
		if(paramsMap != null && !paramsMap.isEmpty()) {
			StringBuilder dataBuilder = new StringBuilder();
			int i = 0;
			for(String key : paramsMap.keySet()) {
				if(i == 0) {
					dataBuilder.append(key).append("=").append(paramsMap.get(key));
				} else {
					dataBuilder.append("&").append(key).append("=").append(paramsMap.get(key));
				}
				i++;
			}
			Log.i("Utils", "---------dataBuilder: " + dataBuilder.toString());
			paramsStr = dataBuilder.toString();
		}
		return paramsStr;
	}
	
    public static String dateToTimestamp(String dateStr, String format) {

        String result = null;
        // Parsing uses the default locale and time zone. The result is epoch milliseconds as a
        // decimal string, or null when the text does not match the format.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            result = String.valueOf(sdf.parse(dateStr).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }
    
    public static String timestampToDate(String stamp, String format) {
		Log.i("Utils", "---stampToDate--s: " + stamp);
    	String date = null;
    	// Empty or null input gives null. Text that is not numeric throws NumberFormatException
    	// from the Long constructor.
    	if(TextUtils.isEmpty(stamp)) {
    		return date;
    	}
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		long lcc = new Long(stamp);
		date = sdf.format(new Date(lcc));
    	return date;
    }
    
	public static void callPhone(Context context, String userPhone) {
		// ACTION_CALL starts the call directly rather than opening the dialer. It is attempted
		// only when the SIM reports SIM_STATE_READY and airplane mode is off; otherwise a toast
		// asks the user to check.
		if(getSimState2(context) == TelephonyManager.SIM_STATE_READY && !isAirplaneModeOn(context)) {
			context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + userPhone)));
		} else {
			ViewUtils.showToast(context.getString(R.string.check_communication_state));
		}
	}
	public static int getSimState2(Context context) {
		TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    	return telMgr.getSimState();
	}

	/**
     * 判断是否飞行模式
     *
     * @param context
     * @return true 飞行模式开启 false 飞行模式关闭
     */
    public static boolean isAirplaneModeOn(Context context) {
        int version = Build.VERSION.SDK_INT;
        if (version < Build.VERSION_CODES.JELLY_BEAN_MR1) {
        }
        // The setting is read with a default of 0, so only a stored value of 1 counts as on.
        return Settings.System.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
    }

	public static boolean isListEmpty(List<?> list) {
		return (list == null || list.size() == 0);
	}

	public static String mapToJson(Map<String, String> map) {
		// Complex map-key serialization only changes output for keys that are not strings. With
		// String keys the result is a plain JSON object.
		Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
		String jsonStr = gson.toJson(map);
		return jsonStr;
	}

	public static Map<String, String> jsonToMap(String jsonStr) {
		Gson gson = new Gson();
		Log.i("RefreshData", "----jsonStr: " + jsonStr);
		// The TypeToken gives Gson the full HashMap<String, String> type, so the values come back
		// as strings.
		Map<String, String> map = new Gson().fromJson(jsonStr,
                new TypeToken<HashMap<String, String>>(){}.getType());
		return map;
	}

	/**
	 * Formats money as the default locale's currency does, with its grouping and fraction
	 * digits but without the currency symbol, then trims trailing zeros.
	 */
	public static String formatMoney(double money) {
		NumberFormat currencyFormat = NumberFormat.getCurrencyInstance();
		NumberFormat numberFormat = NumberFormat.getNumberInstance();
		numberFormat.setMinimumFractionDigits(currencyFormat.getMinimumFractionDigits());
		numberFormat.setMaximumFractionDigits(currencyFormat.getMaximumFractionDigits());
		return trimTrailingZeros(numberFormat.format(money));
	}

	/**
	 * 去除字符串后面的0，主要应用于小数点的情况
	 * @param s
	 */
	public static String trimTrailingZeros(String s) {
		// Only text with a dot after position 0 is changed. "12.500" → "12.5", "3.00" → "3." →
		// "3", while "100" and ".50" stay as they are.
		if (s.indexOf(".") > 0) {
			s = s.replaceAll("0+?$", "");//去掉多余的0
			s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
		}
		return s;
	}

	/**
	 * 判断gps或网络位置服务是否打开
	 * @param context
	 */
	public static final boolean isLocationEnabled(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		boolean gpsFound = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean netfound = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		Log.i("Utils", "-----isLocationOpen----gps: " + gpsFound + " --network: " + netfound);
		// Returns true if either the GPS provider or the network provider is enabled.
		return gpsFound || netfound;
	}

	public static void startAppServiceWithAlarm(Context context) {
		// If the service is already running, nothing happens, and no alarm is registered either.
		boolean isRunning = isServiceRunning(context, MLAppService.class.getName());
		if(!isRunning) {
			Intent intent = new Intent(context, MLAppService.class);
			context.startService(intent);

			Intent intentReceiver = new Intent(context, MLReceiver.class);
			intentReceiver.setAction("com.ixririo.carclient.ACTION_RESTART_SERVICE");
			// FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach the receiver even when the
			// app is in the stopped state.
			if (Build.VERSION.SDK_INT > 14) {
				intentReceiver.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			}
			intentReceiver.addCategory("SERVICE_MANAGER");
			// The start time is rounded down to the whole minute. For example, 125000 ms → 125000
			// / 60000 * 60000 = 120000. That time is already past, so the first broadcast comes
			// soon. The RTC alarm then repeats about every 60 s without waking the device.
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			//获取间隔时间
			long delayTime = 60 * 1000;
			//获取启动时间
			long triggerAtTime = System.currentTimeMillis() / delayTime * delayTime;
			//创建延迟执行广播的PendingIntent对象
			restartPendingIntent = PendingIntent.getBroadcast(context, 0,
					intentReceiver, PendingIntent.FLAG_UPDATE_CURRENT);
			//注册启动服务的定时器
			am.setInexactRepeating(AlarmManager.RTC, triggerAtTime, delayTime,
					restartPendingIntent);
		}
	}

	public static void stopAppServiceWithAlarm(Context context) {
		// The service is always stopped. Without a PendingIntent stored in this process, the
		// existing alarm one is looked up so it can be cancelled.
		Intent intent = new Intent(context, MLAppService.class);
		context.stopService(intent);
		PendingIntent pendingIntent = restartPendingIntent;
		if(pendingIntent == null) {
			// This lookup works only if action, component and category match the intent used when
			// the alarm was set. Flags take no part in that match. FLAG_NO_CREATE returns null
			// when no such PendingIntent exists.
			Intent intentReceiver = new Intent(context, MLReceiver.class);
			intentReceiver.setAction("com.ixririo.carclient.ACTION_RESTART_SERVICE");
			intentReceiver.addCategory("SERVICE_MANAGER");
			pendingIntent = PendingIntent.getBroadcast(context, 0,
					intentReceiver, PendingIntent.FLAG_NO_CREATE);
		}
		if(pendingIntent != null) {
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			alarmManager.cancel(pendingIntent);
		}
	}

	public static boolean isServiceRunning(Context context, String serviceClass) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// At most 256 running services are examined. The match is on the exact fully qualified
		// class name.
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(256);
        if (serviceList.size() > 0) {
            for (int i = 0; i < serviceList.size(); i++) {
                if (serviceClass.equals(serviceList.get(i).service.getClassName())) {
                	isRunning = true;
                    break;
                }
            }
            Log.i("Utils", "--------------isServiceRunning--------isRunning: " + isRunning);
        }
        return isRunning;
	}

	public static boolean isOtherAppOnTop(Context context) {
		boolean isForeground = false;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top task is examined. The result is true when its top activity belongs to
		// another package, and false when the list is empty or this app is on top.
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
		// 判断位于堆栈顶层的应用是否为其他应用
		if (!taskInfo.isEmpty()) {
			ComponentName componentInfo = taskInfo.get(0).topActivity;
			Log.i("Utils", "-------------" + componentInfo.getPackageName());
			if (!componentInfo.getPackageName().equals(context.getPackageName())) {
				isForeground = true;
			} else {
				isForeground = false;
			}
		}
		return isForeground;
	}

	/**获取第一个空格之前的字符串*/
	public static String getTextBeforeSpace(TextView textView) {
		// The text is trimmed first, so a leading space does not give an empty result. "12 kg"
		// gives "12".
		String text = textView.getText().toString().trim();
		int indexOf = text.indexOf(" ");
		if(indexOf != -1) {
			text = text.substring(0, indexOf);
		}
		return text;
	}

	/** 价格保留2位小数，toFixed为true时四舍五入，否则直接舍去 */
	public static double roundDouble(double price, boolean toFixed) {
		// Going through String.valueOf keeps the decimal text of the double. So 2.675 becomes
		// exactly 2.675, giving 2.68 with HALF_UP and 2.67 with DOWN. DOWN rounds toward zero, so
		// -1.239 gives -1.23.
		BigDecimal bg = new BigDecimal(String.valueOf(price));
		bg = bg.setScale(2, toFixed ? BigDecimal.ROUND_HALF_UP : BigDecimal.ROUND_DOWN);
		return bg.doubleValue();
	}

	/** 格式化货币 */
	public static String formatCurrency(double price) {
		NumberFormat format = NumberFormat.getCurrencyInstance();
		// The leading symbol is removed from the default locale's currency text. When the text
		// starts with the two-character prefix tested here, both characters go; otherwise only the
		// first character is dropped. For example, "$1,234.50" gives "1,234.50".
		String currencyStr = format.format(price);
		if(currencyStr.startsWith("\uffe5\u00a0")) {
			return currencyStr.substring(2, currencyStr.length());
		}
		return currencyStr.substring(1, currencyStr.length());
	}
}

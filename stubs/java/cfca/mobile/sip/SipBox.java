/*
 * Stand-in for the CFCA SIP SDK's secure password box. It is an EditText typed with the system
 * keyboard. getValue() checks the set pattern and lengths (null when they fail) and returns the
 * text AES-encrypted under SHA-256(server random + client random), Base64, with the client random.
 */
package cfca.mobile.sip;

import android.content.Context;
import android.graphics.Rect;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Base64;
import android.widget.EditText;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SipBox extends EditText {
	private CFCASipDelegator delegator;
	private String randomKey;
	private String regularExpression;
	private int maxLength = Integer.MAX_VALUE;
	private int minLength = 0;

	public SipBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}

	public void setSipDelegator(CFCASipDelegator delegator) {
		this.delegator = delegator;
	}

	public void setRandomKey_S(String randomKey) {
		this.randomKey = randomKey;
	}

	public void setPasswordRegularExpression(String regularExpression) {
		this.regularExpression = regularExpression;
	}

	/** 1 password, 2 numeric code */
	public void setOutputValueType(int type) {
		setInputType(type == 2 ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD
				: InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}

	public void setPasswordMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public void setPasswordMinLength(int minLength) {
		this.minLength = minLength;
	}

	public SipResult getValue() throws Exception {
		String text = getText().toString();
		if (randomKey == null || text.length() < minLength || text.length() > maxLength
				|| regularExpression != null && !text.matches(regularExpression)) {
			return null;
		}
		byte[] r = new byte[8];
		new SecureRandom().nextBytes(r);
		StringBuilder clientRandom = new StringBuilder();
		for (byte b : r) {
			clientRandom.append(String.format("%02x", b & 0xff));
		}
		byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256")
				.digest((randomKey + clientRandom).getBytes("UTF-8")), 16);
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
		return new SipResult(Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP),
				clientRandom.toString());
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if (delegator != null) {
			if (focused) {
				delegator.beforeKeyboardShow(this, 0);
			} else {
				delegator.afterKeyboardHidden(this, 0);
			}
		}
	}

	@Override
	public void onEditorAction(int actionCode) {
		super.onEditorAction(actionCode);
		if (delegator != null) {
			delegator.afterClickDown(this);
		}
	}
}

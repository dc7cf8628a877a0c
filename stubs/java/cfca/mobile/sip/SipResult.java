/* Stand-in for the CFCA SIP SDK: a SipBox value encrypted for the server, with its client random. */
package cfca.mobile.sip;

public class SipResult {
	private final String encryptPassword;
	private final String encryptRandomNum;

	public SipResult(String encryptPassword, String encryptRandomNum) {
		this.encryptPassword = encryptPassword;
		this.encryptRandomNum = encryptRandomNum;
	}

	public String getEncryptPassword() {
		return encryptPassword;
	}

	public String getEncryptRandomNum() {
		return encryptRandomNum;
	}
}

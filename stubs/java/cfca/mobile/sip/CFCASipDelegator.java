/* Stand-in for the CFCA SIP SDK (secure password box): the keyboard events a SipBox reports. */
package cfca.mobile.sip;

public interface CFCASipDelegator {
	void afterClickDown(SipBox sipBox);

	void afterKeyboardHidden(SipBox sipBox, int keyboardHeight);

	void beforeKeyboardShow(SipBox sipBox, int keyboardHeight);
}

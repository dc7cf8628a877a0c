/* Stand-in server (see StubServer): the QuickPay methods. */
package stub;

class QuickPay {
	static final Bank bank = StubServer.bank;

	static void register() {
	}
}

/* Stand-in server (see StubServer): the Wallet methods. */
package stub;

class Wallet {
	static final Bank bank = StubServer.bank;

	static void register() {
	}

	/** A UnionPay test trade number. */
	static String tn() {
		return Bank.digits(21);
	}
}

/* Stand-in server (see StubServer): the OnlineBank methods. */
package stub;

class OnlineBank {
	static final Bank bank = StubServer.bank;

	static void register() {
	}
}

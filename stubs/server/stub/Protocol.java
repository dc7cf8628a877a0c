/* Stand-in server (see StubServer): the Protocol methods. */
package stub;

class Protocol {
	static final Bank bank = StubServer.bank;

	static void register() {
	}
}

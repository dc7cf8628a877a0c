/* Stand-in server (see StubServer): the ModifyProtocol methods. */
package stub;

class ModifyProtocol {
	static final Bank bank = StubServer.bank;

	static void register() {
	}
}

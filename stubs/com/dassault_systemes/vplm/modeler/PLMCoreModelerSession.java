// Stand-in for the platform's modeler session: a plain stand-in that holds no state.
package com.dassault_systemes.vplm.modeler;

public class PLMCoreModelerSession
{
	public void openSession() { }

	public void closeSession(boolean commit) { }
}

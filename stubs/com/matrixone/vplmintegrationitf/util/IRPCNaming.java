// Stand-in for the platform's IRPCNaming.
package com.matrixone.vplmintegrationitf.util;

public interface IRPCNaming
{
	String TYPE_ENOSTPRODUCT_REF = "ENOSTProductReference";
}

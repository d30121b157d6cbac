// Stand-in for the platform's DomainConstants.
package com.matrixone.apps.domain;

public interface DomainConstants
{
	String RELATIONSHIP_PART_SPECIFICATION = "Part Specification";
}

/*
 * Creates a COM object from a program id through JACOB and invokes one named method on it with a
 * fixed ten-argument list built from the caller's strings.
 */
package com.solvevan.bte.esic.activex;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.Variant;

public final class ContextorUtils
{
	
	private ContextorUtils() {
	}

	public static Object callContextorEvent(String programId, String eventID,
			String applicationID, String contextorEventName, String contextorEventParams) {

		ActiveXComponent component = new ActiveXComponent(programId);

		// Arguments are positional: application id, event name, two empty strings, a zero, the
		// params string, three zeros, then the component itself.
		Variant[] vars = new Variant[] {
				new Variant(applicationID),
				new Variant(contextorEventName),
				new Variant(""),
				new Variant(""),
				new Variant(0),
				new Variant(contextorEventParams),
				new Variant(0),
				new Variant(0),
				new Variant(0),
				new Variant(component) };

		// The result is the JACOB Variant the COM method returns.
		return component.invoke(eventID, vars);
		
	}

}

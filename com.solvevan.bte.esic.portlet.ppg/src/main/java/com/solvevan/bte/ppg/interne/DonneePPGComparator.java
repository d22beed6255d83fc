package com.solvevan.bte.ppg.interne;

import com.solvevan.bte.pressepapier.serviceppg.ws.DonneePPG;

import java.io.Serializable;
import java.util.Comparator;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Comparateur de données du presse-papiers
 */
public final class DonneePPGComparator implements Serializable,
		Comparator<DonneePPG> {

	// UID
	private static final long serialVersionUID = 8113258950053099692L;

	// valeurs de retour du comparateur
	private static final int LT = -1;
	private static final int GT = 1;
	private static final int SAME = 0;

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(DonneePPG o1, DonneePPG o2) {
		// A null element always sorts before a non-null one.
		if ((o1 == null) && (o2 == null)) {
			return SAME;
		}
		if (o1 == null) {
			return LT;
		}
		if (o2 == null) {
			return GT;
		}
		// Ordering uses only the timestamps; the other fields of the data are ignored.
		return compare(o1.getTs(), o2.getTs());
	}

	/**
	 * Compare deux horodatages, une valeur null étant la plus petite
	 */
	private int compare(XMLGregorianCalendar tstamp1,
			XMLGregorianCalendar tstamp2) {
		if ((tstamp1 == null) && (tstamp2 == null)) {
			return SAME;
		}
		if (tstamp1 == null) {
			return LT;
		}
		if (tstamp2 == null) {
			return GT;
		}
		if (greaterThan(tstamp1, tstamp2)) {
			return GT;
		}
		if (lessThan(tstamp1, tstamp2)) {
			return LT;
		}
		return SAME;
	}

	/**
	 * @return true si time1 est strictement postérieur à time2
	 */
	private boolean greaterThan(XMLGregorianCalendar time1,
			XMLGregorianCalendar time2) {
		if (time2 == null) {
			return true;
		}
		if (time1 == null) {
			return false;
		}
		// Instants are compared in epoch milliseconds, so time zones cancel out. For example,
		// 10:00Z and 11:00+01:00 give SAME.
		long time1Millis = time1.toGregorianCalendar().getTimeInMillis();
		long time2Millis = time2.toGregorianCalendar().getTimeInMillis();
		return time1Millis > time2Millis;
	}

	/**
	 * @return true si time1 est strictement antérieur à time2
	 */
	private boolean lessThan(XMLGregorianCalendar time1,
			XMLGregorianCalendar time2) {
		if (time1 == null) {
			return true;
		}
		if (time2 == null) {
			return false;
		}
		long time1Millis = time1.toGregorianCalendar().getTimeInMillis();
		long time2Millis = time2.toGregorianCalendar().getTimeInMillis();
		return time1Millis < time2Millis;
	}

}

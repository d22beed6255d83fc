package com.solvevan.bte.esic.contexte.client;

/**
 * Implantation de l'interface {@link ContexteClientESIC}.
 */
public class ContexteClientESICImpl implements ContexteClientESIC {

	/**
	 * Libellé du client.
	 */
	private String libelleClient = null;

	/**
	 * ID technique du client.
	 */
	private String idTechniqueClient = null;

	/**
	 * Type du client.
	 */
	private String typeClient = null;

	/** {@inheritDoc} */
	@Override
	public final String getLibelleClient() {
		return libelleClient;
	}

	/** {@inheritDoc} */
	@Override
	public final String getIdTechniqueClient() {
		return idTechniqueClient;
	}

	/** {@inheritDoc} */
	@Override
	public final String getTypeClient() {
		return typeClient;
	}

	/**
	 * Positionnement du libellé du client.
	 * @param libelleClient Libellé du client à affecter.
	 */
	protected final void setLibelleClient(final String libelleClient) {
		// Setters are protected and final, so values can be set only from this package or from
		// subclasses. A field stays null when the source string has too few fields.
		this.libelleClient = libelleClient;
	}

	/**
	 * Positionnement de l'id technique du client.
	 * @param idTechniqueClient Id technique du client à affecter.
	 */
	protected final void setIdTechniqueClient(final String idTechniqueClient) {
		this.idTechniqueClient = idTechniqueClient;
	}


	/**
	 * Positionne le type du client.
	 * @param typeClient Type du client.
	 */
	protected final void setTypeClient(final String typeClient) {
		this.typeClient = typeClient;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public final int hashCode() {
		// Mixes all three fields, a null counting as 0; with every field null the result is
		// 31*31*31 = 29791. Changing a field after the object is used as a hash set element or map
		// key makes it unfindable.
		final int prime = 31;
		int result = 1;
		result = prime
				* result
				+ ((idTechniqueClient == null) ? 0 : idTechniqueClient
						.hashCode());
		result = prime * result
				+ ((libelleClient == null) ? 0 : libelleClient.hashCode());
		result = prime * result
				+ ((typeClient == null) ? 0 : typeClient.hashCode());
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public final boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Exact class comparison: a subclass instance is never equal to a plain
		// ContexteClientESICImpl, even with identical fields.
		if (getClass() != obj.getClass()) {
			return false;
		}
		final ContexteClientESICImpl other = (ContexteClientESICImpl) obj;
		// Each field is compared null-safely; two nulls count as equal.
		if (idTechniqueClient == null) {
			if (other.idTechniqueClient != null) {
				return false;
			}
		} else if (!idTechniqueClient.equals(other.idTechniqueClient)) {
			return false;
		}
		if (libelleClient == null) {
			if (other.libelleClient != null) {
				return false;
			}
		} else if (!libelleClient.equals(other.libelleClient)) {
			return false;
		}
		if (typeClient == null) {
			if (other.typeClient != null) {
				return false;
			}
		} else if (!typeClient.equals(other.typeClient)) {
			return false;
		}
		return true;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public final String toString() {
		return "ContexteClientESICImpl [libelleClient=" + libelleClient
				+ ", idTechniqueClient=" + idTechniqueClient + ", typeClient="
				+ typeClient + "]";
	}

}

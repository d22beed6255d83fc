/*
 * Base for bus listeners bound to one zone: the constructor stores the zone id and then calls the
 * subclass hook registerTopics, which fills the topic set that getMatchingSubject returns to the
 * bus.
 */
package com.solvevan.bte.esic.integration.listener;

import com.google.common.collect.Sets;
import com.solvevan.bte.esic.contexte.communication.ESICSubject;
import com.solvevan.bte.esic.integration.NavigateurCommunicationListener;

import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractListener implements NavigateurCommunicationListener
{
	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractListener.class);
	private String zoneId = null;
	private Set<ESICSubject> topics = Sets.newHashSet();

	public AbstractListener(String zoneId)
	{
		this.zoneId = zoneId;
		// registerTopics runs from this constructor, before any subclass field initializer, so
		// overrides must not depend on subclass fields.
		registerTopics();
	}

	public String getZoneId()
	{
		return zoneId;
	}

	@Override
	final public Set<ESICSubject> getMatchingSubject()
	{
		return topics;
	}

	protected abstract void registerTopics();

	protected void addTopics(ESICSubject... topic)
	{
		// Each call replaces the whole set, so only the topics passed in the last call are kept.
		topics = Sets.newHashSet(topic);
	}
}

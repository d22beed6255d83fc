/*
 * Turns a collection of UI element IDs into one context string. IDs that match the client pattern
 * are grouped by type and number, and each group lists its function codes. IDs that match the
 * action pattern give their five-character code. serialiserContexteFonction runs the client step
 * and then the action step, and joins the pieces with ';' so the action piece comes last. The two
 * compiled patterns are shared by the filtering predicates and by the loops that read the groups
 * out.
 */
package com.solvevan.bte.esic.services.ui.modele;

import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.base.Predicate;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Collections2;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.Lists;
import com.google.common.collect.Multimap;

import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

public class ContexteFonctionSerialiseur {

	/**
	 * The separators nest: ';' goes between top-level pieces, '*' between the type, number and
	 * codes of one client, and '@' between codes.
	 */
	private static final char VALEUR_SEPARATEUR = ';';
	private static final char ELEMENT_SEPARATEUR = '*';
	private static final char FONCTION_SEPARATEUR = '@';
	/**
	 * Group 1 is the digits, group 2 is one word character, and group 3 is five word characters
	 * plus an optional "-digits" suffix. Because find() is used, the match may sit anywhere in the
	 * ID; for example, "zoneEditionClient/42/P/ABCDE-3" gives 42, P and ABCDE-3.
	 */
	private static final String PATTERN_CLIENT = "zoneEditionClient\\/(\\d+)\\/(\\w)\\/(\\w{5}(-\\d+)?)";
	/**
	 * Only the first five word characters are captured, so "zoneEditionActions/ABCDEF" gives
	 * "ABCDE".
	 */
	private static final String PATTERN_ACTION = "zoneEditionActions\\/(\\w{5})";

	private Pattern patternClient = Pattern.compile(PATTERN_CLIENT);
	private Pattern patternAction = Pattern.compile(PATTERN_ACTION);

	private Predicate<String> isClientPredicate = new Predicate<String>() {
		@Override
		public boolean apply(String eltID) {
			Matcher m = patternClient.matcher(eltID);
			return m.find();
		}
	};

	private Predicate<String> isActionPredicate = new Predicate<String>() {
		@Override
		public boolean apply(String eltID) {
			Matcher m = patternAction.matcher(eltID);
			return m.find();
		}
	};

	/**
	 * Returns null for null or empty input, and "" when nothing matches. For example, client IDs
	 * ending "/42/P/ABCDE" and "/42/P/FGHIJ" plus action "KLMNO" give "P*42*ABCDE@FGHIJ;KLMNO".
	 */
	public String serialiserContexteFonction(final Collection<String> values) {
		if (CollectionUtils.isEmpty(values)) {
			return null;
		}
		// The client result is a lazy view, so it is copied into a mutable list before the action
		// piece is appended.
		List<String> clients = Lists.newArrayList(serialiserContexteFonctionClients(values));
		String actions = serialiserContexteFonctionActions(values);
		// When no action ID matches, the piece is skipped so the result has no trailing ';'.
		if (StringUtils.isNotEmpty(actions)) {
			clients.add(actions);
		}
		return Joiner.on(VALEUR_SEPARATEUR).join(clients);
	}

	public Collection<String> serialiserContexteFonctionClients(final Collection<String> values) {
		if (CollectionUtils.isEmpty(values)) {
			return null;
		}

		final Collection<String> eltClients = Collections2.filter(values, isClientPredicate);

		final Multimap<String, String> multiMapClients = ArrayListMultimap.create();

		for (String eltID : eltClients) {

			final Matcher m = patternClient.matcher(eltID);

			if (m.find()) {

				final String id = m.group(1);
				final String type = m.group(2);
				final String idFonc = m.group(3);

				// The key is "type*number", such as "P*42". ArrayListMultimap keeps repeated codes
				// and their order within a key, but the order of keys is not guaranteed to follow
				// the input.
				multiMapClients.put(Joiner.on(ELEMENT_SEPARATEUR).join(type, id), idFonc);
			}
		}

		// This is a lazy view, so each iteration rebuilds the strings from the captured multimap.
		return Collections2.transform(multiMapClients.keySet(), new Function<String, String>() {
			@Override
			public String apply(String elt) {

				return contruireEltClient(elt, multiMapClients.get(elt));
			}
		});
	}

	/**
	 * Returns null for empty input. Otherwise codes are de-duplicated in first-seen order by
	 * toImmutableSet and joined with '@'; the result is "" when no ID matches.
	 */
	public String serialiserContexteFonctionActions(final Collection<String> values) {
		if (CollectionUtils.isEmpty(values)) {
			return null;
		}

		return Joiner
				.on(FONCTION_SEPARATEUR)
				.skipNulls()
				.join(FluentIterable.from(values).filter(isActionPredicate)
						.transform(new Function<String, String>() {
							@Override
							public String apply(String eltID) {

								final Matcher m = patternAction.matcher(eltID);

								if (m.find()) {

									final String idFonc = m.group(1);

									return idFonc;
								}
								return null;
							}
						}).toImmutableSet());
	}

	/**
	 * Builds "key*code1@code2", for example "P*42" with [ABCDE, FGHIJ] gives "P*42*ABCDE@FGHIJ".
	 */
	private String contruireEltClient(String key, Collection<String> idsFonctions) {

		final StringBuilder builder = new StringBuilder();

		builder.append(key);
		builder.append(ELEMENT_SEPARATEUR);
		builder.append(Joiner.on(FONCTION_SEPARATEUR).join(idsFonctions));

		return builder.toString();
	}

}

/*
 * Runs a command that forwards five positional string parameters to
 * ContextorUtils.callContextorEvent: program id, event id, application id, event name and event
 * parameters. Each one is read through getParametre, which turns a missing, null or empty position
 * into an empty string, so callers may pass fewer than five values. The result of the call is not
 * passed back: executer returns null on success, and any exception from the call is wrapped in an
 * ExecutionException.
 */
package com.solvevan.bte.esic.portlet.command.actions;

import com.solvevan.bte.esic.activex.ContextorUtils;
import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.portlet.command.retour.Retour;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActionActiveX implements ActionCmd<Object> {

  /**
   * Positions 0 to 4 in the params array, read in ascending order by executer.
   */
  private static final int POSITION_PARAM_EVENT_PARAM = 4;

  private static final int POSITION_PARAM_EVENT_NAME = 3;

  private static final int POSITION_PARAM_APPLICATION_ID = 2;

  private static final int POSITION_PARAM_EVENT_ID = 1;

  private static final int POSITION_PARAM_PROGRAM_ID = 0;

  /** Paramètre vide. */
  private static final String DEFAULT_PARAM_VALUE = StringUtils.EMPTY;

  /** Logger. */
  private static final Logger LOGGER = LoggerFactory.getLogger(ActionActiveX.class);

  /**
   * {@inheritDoc}
   */
  @Override
  public Retour executer(ContexteESIC contexte, Object... params) throws ExecutionException {

    String programId = getParametre(params, POSITION_PARAM_PROGRAM_ID);
    String eventID = getParametre(params, POSITION_PARAM_EVENT_ID);
    String applicationID = getParametre(params, POSITION_PARAM_APPLICATION_ID);
    String contextorEventName = getParametre(params, POSITION_PARAM_EVENT_NAME);
    String contextorEventParams = getParametre(params, POSITION_PARAM_EVENT_PARAM);

    LOGGER.info("Exécution de la commande ActionActiveX avec pour paramètres {},{},{},{},{}.",
        new String[] {programId, eventID, applicationID, contextorEventName, contextorEventParams});

    Object retour = null;
    try {
      retour =
          ContextorUtils.callContextorEvent(programId,
              eventID, applicationID, contextorEventName, contextorEventParams);
      // On success the caller always gets null as its Retour.
      return null;
    } catch (Exception ex) {
      throw new ExecutionException("Erreur lors de l'exécution de la commande ActionActiveX, retour=" + retour,
          ex);
    }
  }

  /**
   * Retourne le paramètre à la position donnée.
   * @param params liste des paramètres.
   * @param position position souhaitée du paramètre.
   * @return le paramètre si existant, sinon DEFAULT_PARAM_VALUE.
   */
  private String getParametre(Object[] params, int position) {
    String res = DEFAULT_PARAM_VALUE;
    // The length check lets a short array work: with three params, positions 3 and 4 fall back to
    // the empty string.
    if (params.length > position) {
      res = StringUtils.defaultIfEmpty((String) params[position], DEFAULT_PARAM_VALUE);
    }
    return res;
  }

}

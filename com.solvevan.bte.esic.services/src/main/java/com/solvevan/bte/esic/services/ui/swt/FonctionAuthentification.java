/*
 * Runs the startup identification step on the splash shell. It loads the environments, support
 * accounts and Windows domains from the service configuration, rewrites the user.name system
 * property as login@domain, and then decides whether a form is needed. Only accounts listed as
 * support, or every account when the list holds "*", get the login form; for everyone else
 * fAuthenticated is set at once. init then runs the SWT event loop until fAuthenticated is true,
 * which only checkUser or a valid "Valider" click sets, and finally compares the configured
 * version with the VERSION property. Cancelling, or a version mismatch, closes the display and
 * ends the JVM.
 */
package com.solvevan.bte.esic.services.ui.swt;

import com.solvevan.bte.esic.services.Activator;
import com.solvevan.bte.portlet.common.ESICUtils;
import com.solvevan.bte.services.serviceconf.ConversionException;
import com.solvevan.bte.services.serviceconf.ServiceConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Permet l'identification de l'utilisateur connecté au bureau : choisir l'environnement &
 * connaitre ces credentials.
 */
public class FonctionAuthentification
{

  /**
   * Separator between login and domain in user.name and in the two windows.* properties, e.g.
   * "agent" and "DOM" give "agent@DOM".
   */
  public static final String USER_DOMAIN_CONNECTOR = "@";

  /**
   * Set once in init to login@session domain; unlike user.name, the form never changes it.
   */
  public static final String KEY_REEL_USER_NAME = "windows.reel.user.name";

  /**
   * Set in init to the same login@domain value as KEY_REEL_USER_NAME.
   */
  private static final String KEY_USER_NAME = "windows.user.name";

  private static final String UTILISATEUR_TOUS_SUPPORT = "*"; // astérisque = tous

  /**
   * Read once when the class loads and null when USERDNSDOMAIN is not set, in which case init
   * builds values such as "agent@null".
   */
  private static final String DEFAULT_DOMAIN = System.getenv("USERDNSDOMAIN");

  private static final Logger LOGGER = LoggerFactory.getLogger(FonctionAuthentification.class);

  private static final String CODE_ENV_PROD = "PROD"; // code d'environnement de prod

  private static final int F_BUTTON_WIDTH_HINT = 80;

  private static final int F_TEXT_WIDTH_HINT = 180;

  /**
   * Each label and field spans both columns, so they stack one per row; only the two buttons share
   * a row.
   */
  private static final int F_COLUMN_COUNT = 2;

  // Composite graphique
  private Composite fCompositeLogin = null;

  // Composants graphiques
  private Text fTextUsername = null;

  /**
   * Read-only; its text drives both the ENV property and whether the login field can be edited.
   */
  private Combo fComboEnv = null;

  private Combo fComboDomaine = null;

  private Button fButtonOK = null;

  private Button fButtonCancel = null;

  /**
   * doEventLoop exits once this is true; it is set by checkUser for non-support accounts or by a
   * valid OK click.
   */
  private boolean fAuthenticated = false;

  /**
   * Null until loadData runs; existe and createUIComboEnv both guard against null.
   */
  private String[] environnements = null;

  /**
   * Starts empty so that checkUser still works when loading fails; an empty list means no account
   * gets the form.
   */
  private String[] utilisateursSupport = new String[0];

  /**
   * Configured domains; createUIComboDomainWin may replace this with a copy that also holds
   * DEFAULT_DOMAIN.
   */
  private String[] domaines = new String[0];

  /**
   * Set in init before loadData; every method that reads configuration depends on it, so init must
   * run first.
   */
  private transient ServiceConfiguration serviceConf = null;

  /**
   * The splash passed to init: parent of the login composite and owner of the dialogs and of the
   * display used here.
   */
  private Shell shell;

  /**
   * Crée la fonction d'authentification.
   */
  public FonctionAuthentification()
  {
    super();
  }

  /**
   * Initialisation.
   * 
   * @param splash
   *          le splash
   */
  public void init(final Shell splash)
  {

    // Stored first because loadData's error dialogs and configureUISplash read this.shell.
    this.shell = splash;

    // Chargement de la configuration
    this.serviceConf = Activator.getDefault().getServiceConfiguration();

    // Must run before createUI, which fills the combos from the arrays loaded here.
    loadData();

    // Image de fond du splash
    configureUISplash();

    // Oblige a recuperer les proprietes
    final String userName = getUser();

    // Uses the raw user.name, read before setUserAndDomain rewrites it, so both windows.*
    // properties hold the session login, e.g. "agent" gives "agent@DOM".
    final String loginDomain = String.format("%s%s%s", userName,
        FonctionAuthentification.USER_DOMAIN_CONNECTOR, FonctionAuthentification.DEFAULT_DOMAIN);

    System.setProperty(KEY_USER_NAME, loginDomain);
    System.setProperty(KEY_REEL_USER_NAME, loginDomain);

    // From here on getUser returns login@domain, so checkUser compares that form with the support
    // list, and getUserwithoutDomain finds an "@" to cut at.
    setUserAndDomain(userName, FonctionAuthentification.DEFAULT_DOMAIN);

    // Seuls les utilisateurs support passent par le formulaire
    checkUser();

    // Support accounts arrive here with fAuthenticated false and get the form; the others skip UI
    // creation and leave the event loop at once.
    if (!this.fAuthenticated)
    {
      createUI();
      createUIListeners();
    }

    // Lays out the new composite and its children before the loop starts.
    splash.layout(true, true);

    // Gérer ses interactions
    doEventLoop();

  }

  /**
   * @param splash
   */
  private void checkVersion(final Shell splash)
  {
    // Verification de version
    final String version = getVersion();

    // Stays null when the lookup fails, and the test below treats null as a mismatch.
    String versionConf = null;
    try
    {
      versionConf = this.serviceConf.getConfiguration().getString("esic.version");
    }
    catch (final ConversionException e1)
    {
      LOGGER.error("Erreur lors de la r\u00e9cup\u00e9ration de la version.");
    }

    // A null VERSION property also counts as a mismatch, since equals(null) is false.
    if (versionConf == null || !versionConf.equals(version))
    {
      MessageDialog.openError(splash, "Erreur version",
          "La version n'est pas compatible : " + versionConf + "<>" + version);
      // Does not return: it closes the display and exits the JVM.
      handleButtonCancelWidgetSelected();
    }
  }

  /**
   * Est-ce que cet utilisateur est exempte de phase d'authentification. <BR />
   * 
   */
  private void checkUser()
  {
    // Teste si l'utilisateur courant est dans la liste des comptes support.
    final List<String> listeUtilisateursSupport = Arrays.asList(this.utilisateursSupport);

    // Utilisateur hors support => pas de formulaire
    if (!listeUtilisateursSupport.contains(getUser())
        && !listeUtilisateursSupport.contains(UTILISATEUR_TOUS_SUPPORT))
    {
      // The account is not a support account, or the list is empty, so the form is skipped
      // entirely.
      this.fAuthenticated = true;
    }
  }

  /**
   * Chargement des données.
   */
  private void loadData()
  {
    // Remplissage de la combobox
    final List<String> listeEnv = new ArrayList<String>();
    String env;

    // Copied into an array so the combo and existe can use it by index and more than once.
    final Iterator<String> iter = this.serviceConf.getEnvironnements();

    while (iter.hasNext())
    {
      env = iter.next();
      listeEnv.add(env);
    }

    this.environnements = listeEnv.toArray(new String[listeEnv.size()]);

    // Remplissages des combos
    try
    {
      // On a conversion error the list stays empty and only an error dialog is shown. Startup goes
      // on.
      this.utilisateursSupport = this.serviceConf.getConfigurationService().getStringArray(
          "utilisateurs.utilisateur");
    }
    catch (final ConversionException e)
    {
      LOGGER.error("Erreur lors du chargement de la configuration", e);
      MessageDialog
          .openError(
              this.shell,
              "Erreur authentification",
              "Erreur rencontr\u00e9e lors du chargement des utilisateurs support configur\u00e9s dans le service de configuration : "
                  + e.getMessage());
    }

    // Same fallback as above: on a conversion error, domaines keeps its previous value (empty at
    // first) and startup goes on.
    try
    {
      this.domaines = this.serviceConf.getConfigurationService()
          .getStringArray("domaines.domaine");
    }
    catch (final ConversionException e)
    {
      LOGGER.error("Erreur lors du chargement de la configuration", e);
      MessageDialog
          .openError(
              this.shell,
              "Erreur authentification",
              "Erreur rencontr\u00e9e lors du chargement des domaines windows configur\u00e9s dans le service de configuration : "
                  + e.getMessage());
    }
  }

  /**
   * Returns whatever user.name holds at call time: the raw OS login before setUserAndDomain, and
   * login@domain after it.
   */
  private String getUser()
  {
    return System.getProperty("user.name");
  }

  /**
   * This is a JVM-wide property, so any later code that reads user.name sees the value set here.
   */
  private void setUser(final String userName)
  {
    System.setProperty("user.name", userName);
  }

  /**
   * Changement de l'environnement
   * 
   * @param env
   */
  private void setEnv(final String env)
  {
    // Only called from the form; on the path without a form, this class never sets ENV.
    System.setProperty("ENV", env);
  }

  /**
   * checkVersion compares this value with the configured esic.version.
   */
  private String getVersion()
  {
    return System.getProperty("VERSION");
  }

  /**
   * Blocks the caller: it processes SWT events, sleeping when there are none, until fAuthenticated
   * becomes true; the version check runs only after that.
   */
  private void doEventLoop()
  {
    final Shell splash = this.shell;

    while (!this.fAuthenticated)
    {
      if (!splash.getDisplay().readAndDispatch())
      {
        splash.getDisplay().sleep();
      }
    }

    // Vérifs de version
    checkVersion(splash);
  }

  // Layout
  private void createUIListeners()
  {
    // The buttons must already exist, so createUI has to run first.
    createUIListenersButtonOK();
    createUIListenersButtonCancel();
  }

  private void createUIListenersButtonCancel()
  {
    // listener
    this.fButtonCancel.addSelectionListener(new SelectionAdapter()
    {
      @Override
      public void widgetSelected(final SelectionEvent e)
      {
        handleButtonCancelWidgetSelected();
      }
    });
  }

  /**
   * Closing the Display disposes it and all its shells; System.exit(0) then ends the JVM, so
   * nothing after this call runs.
   */
  private void handleButtonCancelWidgetSelected()
  {
    this.shell.getDisplay().close();
    System.exit(0);
  }

  private void createUIListenersButtonOK()
  {
    // listener
    this.fButtonOK.addSelectionListener(new SelectionAdapter()
    {
      @Override
      public void widgetSelected(final SelectionEvent e)
      {
        handleButtonOKWidgetSelected();
      }

    });
  }

  private void handleButtonOKWidgetSelected()
  {
    // All three values are read from the widgets at click time.
    final String username = FonctionAuthentification.this.fTextUsername.getText();
    final String environnement = FonctionAuthentification.this.fComboEnv.getText();
    final String domaine = FonctionAuthentification.this.fComboDomaine.getText();

    // All three fields must be non-empty; a read-only combo gives "" when nothing is selected,
    // e.g. no domain when USERDNSDOMAIN is unset.
    if ((username.length() > 0) && (environnement.length() > 0) && (domaine.length() > 0))
    {
      // Setting the flag lets doEventLoop exit at its next check, after this handler returns.
      this.fAuthenticated = true;
      // Overwrites user.name, e.g. "agent" and "DOM" give "agent@DOM"; the windows.* properties
      // keep their values from init.
      setUserAndDomain(username, domaine);
      setEnv(environnement);
    }
    else
    {
      // fAuthenticated stays false, so the loop keeps running and the form stays up.
      MessageDialog.openError(this.shell, "Erreur d'identification",
          "Un login,un environnement, un domaine doivent \u00eatre pr\u00e9cis\u00e9s.");
    }
  }

  /**
   * Mise en place du layout.
   */
  private void createUI()
  {
    // Order matters: widgets join the grid in this order, and createUITextUserName calls
    // configUserNameEnable, which reads fComboEnv, so the environment combo must come first.
    createUICompositeLogin();
    createUICompositeBlank();
    createUILabelEnv();
    createUIComboEnv();
    createUILabelUserName();
    createUITextUserName();
    createUILabelDomainWin();
    createUIComboDomainWin();
    createUIButtonOK();
    createUIButtonCancel();
  }

  private void createUICompositeLogin()
  {
    this.fCompositeLogin = new Composite(this.shell, SWT.NONE);
    // Absolute position and size inside the splash, in pixels.
    this.fCompositeLogin.setBounds(280, 60, 215, 190);
    this.fCompositeLogin.setForeground(this.shell.getDisplay().getSystemColor(SWT.COLOR_BLACK));
    this.fCompositeLogin.setBackground(this.shell.getDisplay().getSystemColor(SWT.COLOR_WHITE));

    // Grid Layout: (2 colonnes)
    final GridLayout layout = new GridLayout(FonctionAuthentification.F_COLUMN_COUNT, true);

    layout.marginWidth = 5;
    this.fCompositeLogin.setLayout(layout);
  }

  /**
   * Spanner between title and first field.
   */
  private void createUICompositeBlank()
  {
    // Grabs all spare space in both directions, which pushes the fields to the bottom of the
    // composite.
    final Composite spanner = new Composite(this.fCompositeLogin, SWT.NONE);
    GridData data;
    data = new GridData(SWT.FILL, SWT.FILL, true, true);
    data.horizontalSpan = FonctionAuthentification.F_COLUMN_COUNT;
    spanner.setLayoutData(data);
  }

  private void createUILabelEnv()
  {
    final Label label = new Label(this.fCompositeLogin, SWT.NONE);

    label.setText("&Environnement :");
    label.setForeground(this.shell.getDisplay().getSystemColor(SWT.COLOR_BLACK));

    final GridData data = new GridData();

    data.horizontalSpan = FonctionAuthentification.F_COLUMN_COUNT;
    label.setLayoutData(data);
  }

  private void createUIComboEnv()
  {
    final int style = SWT.READ_ONLY | SWT.BORDER;

    this.fComboEnv = new Combo(this.fCompositeLogin, style);

    this.fComboEnv.setForeground(this.shell.getDisplay().getSystemColor(SWT.COLOR_BLACK));
    this.fComboEnv.setItems(this.environnements);

    // Environnement à pré-remplir
    String envdefaut = this.serviceConf.getCodeEnvironnement();

    // Falls back to the first environment when the configured code is not in the list, e.g. code
    // "X" with list [DEV, PROD] preselects "DEV". With an empty list, setText on a read-only combo
    // is ignored for text that is not an item.
    if (!existe(envdefaut) && this.environnements != null && this.environnements.length > 0)
    {
      envdefaut = this.environnements[0];
    }
    this.fComboEnv.setText(envdefaut);

    final GridData data = new GridData(SWT.NONE, SWT.NONE, false, false);
    data.widthHint = FonctionAuthentification.F_TEXT_WIDTH_HINT;
    data.horizontalSpan = FonctionAuthentification.F_COLUMN_COUNT;
    this.fComboEnv.setLayoutData(data);

    // Re-applies the login field rule each time an environment is picked; setText above fires no
    // selection event.
    this.fComboEnv.addSelectionListener(new SelectionAdapter()
    {

      @Override
      public void widgetSelected(final SelectionEvent e)
      {
        configUserNameEnable();
        super.widgetDefaultSelected(e);
      }
    });
  }

  /**
   * Cette méthode permet de vérifier que l'environnement existe.
   * 
   * @param env
   * @return <code>true</code> si l'environnement existe, <code>false</code> sinon.
   */
  private boolean existe(final String env)
  {
    // Returns false when the list is not loaded or when env is null.
    if (this.environnements != null)
    {
      for (final String envCourant : this.environnements)
      {
        if (envCourant.equals(env))
        {
          return true;
        }
      }

      return false;
    }
    return false;
  }

  private void createUILabelUserName()
  {
    final Label label = new Label(this.fCompositeLogin, SWT.NONE);

    label.setForeground(this.shell.getDisplay().getSystemColor(SWT.COLOR_BLACK));
    label.setText("&Login :");

    final GridData data = new GridData();

    data.horizontalSpan = FonctionAuthentification.F_COLUMN_COUNT;
    label.setLayoutData(data);
  }

  private void createUITextUserName()
  {
    this.fTextUsername = new Text(this.fCompositeLogin, SWT.BORDER);

    final GridData data = new GridData(SWT.NONE, SWT.NONE, false, false);

    data.widthHint = FonctionAuthentification.F_TEXT_WIDTH_HINT;
    data.horizontalSpan = FonctionAuthentification.F_COLUMN_COUNT;
    this.fTextUsername.setLayoutData(data);

    // Prefilled with the login part of user.name, which init has already turned into login@domain.
    this.fTextUsername.setText(getUserwithoutDomain());
    this.fTextUsername.setForeground(this.shell.getDisplay().getSystemColor(SWT.COLOR_BLACK));

    // Applies the rule once for the preselected environment, since no selection event has fired
    // yet.
    configUserNameEnable();
  }

  private void createUILabelDomainWin()
  {
    final Label label = new Label(this.fCompositeLogin, SWT.NONE);
    label.setText("&Domaine :");
    label.setForeground(this.shell.getDisplay().getSystemColor(SWT.COLOR_BLACK));
    final GridData data = new GridData();

    data.horizontalSpan = FonctionAuthentification.F_COLUMN_COUNT;
    label.setLayoutData(data);
  }

  private void createUIComboDomainWin()
  {
    final int style = SWT.READ_ONLY | SWT.BORDER;
    this.fComboDomaine = new Combo(this.fCompositeLogin, style);
    this.fComboDomaine.setForeground(this.shell.getDisplay().getSystemColor(SWT.COLOR_BLACK));
    // A mutable copy is needed because the list from Arrays.asList cannot grow.
    final List<String> domaineList = new ArrayList<String>(Arrays.asList(this.domaines));
    // The session domain, when there is one, is added when it is not configured, so it is always
    // among the choices.
    if (DEFAULT_DOMAIN != null && !domaineList.contains(DEFAULT_DOMAIN))
    {
      domaineList.add(DEFAULT_DOMAIN);
      // Converts back to a String[] for setItems; copyOf with String[].class gives the right array
      // type.
      this.domaines = Arrays.copyOf(domaineList.toArray(), domaineList.toArray().length,
          String[].class);
    }
    this.fComboDomaine.setItems(this.domaines);
    // defaultString turns a null domain into "", so no domain is chosen and "Valider" reports the
    // missing field.
    this.fComboDomaine.setText(StringUtils.defaultString(DEFAULT_DOMAIN));
    final GridData data = new GridData(SWT.NONE, SWT.NONE, false, false);

    data.widthHint = FonctionAuthentification.F_TEXT_WIDTH_HINT;
    data.horizontalSpan = FonctionAuthentification.F_COLUMN_COUNT;
    this.fComboDomaine.setLayoutData(data);
    this.fComboDomaine.addSelectionListener(new SelectionAdapter()
    {

      @Override
      public void widgetSelected(final SelectionEvent e)
      {
        super.widgetDefaultSelected(e);
      }
    });
  }

  private void createUIButtonOK()
  {
    this.fButtonOK = new Button(this.fCompositeLogin, SWT.PUSH);

    this.fButtonOK.setText("Valider");

    final GridData data = new GridData(SWT.NONE, SWT.NONE, false, false);
    data.widthHint = FonctionAuthentification.F_BUTTON_WIDTH_HINT;
    // Leaves 10 pixels of space above the button row.
    data.verticalIndent = 10;

    this.fButtonOK.setLayoutData(data);
  }

  private void createUIButtonCancel()
  {
    this.fButtonCancel = new Button(this.fCompositeLogin, SWT.PUSH);

    this.fButtonCancel.setText("Annuler");
    final GridData data = new GridData(SWT.NONE, SWT.NONE, false, false);
    data.widthHint = FonctionAuthentification.F_BUTTON_WIDTH_HINT;
    data.verticalIndent = 10;

    this.fButtonCancel.setLayoutData(data);
  }

  /**
   * Active/desactive la saisie du nom d'utilisateur : active seulement si l'environnement n'est
   * pas {@link FonctionAuthentification#CODE_ENV_PROD} et autorise la modification de l'utilisateur.
   */
  private void configUserNameEnable()
  {
    // Reads the combo's current text, so the combo must exist before this is called.
    final String env = this.fComboEnv.getText();

    // The field is editable only outside PROD and when configuration allows it for that
    // environment; otherwise it is locked and reset, which discards any typed login.
    if (!CODE_ENV_PROD.equals(env) && this.serviceConf.isUtilisateurModifiable(env))
    {
      this.fTextUsername.setEnabled(true);
    }
    else
    {
      this.fTextUsername.setEnabled(false);
      // The reset value is the login of user.name, without the domain that "Valider" appends.
      this.fTextUsername.setText(getUserwithoutDomain());
    }

  }

  /**
   * Configuration du Splash
   */
  private void configureUISplash()
  {
    // image de fond du splash
    this.shell.setBackgroundImage(getImage("splash.bmp"));
    // INHERIT_FORCE makes child controls inherit the splash background.
    this.shell.setBackgroundMode(SWT.INHERIT_FORCE);
  }

  private Image getImage(final String path)
  {
    // Images are served by the shared SWTResourceManager instance.
    return SWTResourceManager.getInstance().getImage(path);
  }

  /**
   * Set de la proprietes user.name
   * 
   * @param username
   *          l'utilisateur
   * @param domaine
   *          Le domaine
   */
  private void setUserAndDomain(final String username, final String domaine)
  {
    // Plain concatenation, so a null domain gives "login@null".
    setUser(username + USER_DOMAIN_CONNECTOR + domaine);
  }

  /**
   * Recuperer le user sans le domaine
   * 
   * @return le user sans le domaine
   */
  private String getUserwithoutDomain()
  {
    // Example: user.name "agent@DOM" returns "agent". The cut index comes from the "@" in
    // ESICUtils.getLogin(), not from user.name itself; without an "@", user.name is returned
    // unchanged.
    if (getUser().contains(FonctionAuthentification.USER_DOMAIN_CONNECTOR))
    {
      return getUser().substring(0,
          ESICUtils.getLogin().indexOf(FonctionAuthentification.USER_DOMAIN_CONNECTOR));
    }
    return getUser();
  }
}

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarFile;

/**
 * Assemblage du runtime Equinox de l'ESIC (lancé par esic.sh : java AssembleRuntime.java SOURCE RUNTIME).
 *
 * SOURCE : les jars réunis par le module launcher (target/plugins, copy-dependencies).
 * RUNTIME : dossier produit, avec plugins/BSN_VERSION.jar (nommage Eclipse, qui permet au lanceur
 * equinox de trouver son fragment natif et le splash) et configuration/config.ini.
 * Les jars sans Bundle-SymbolicName (jars simples, ré-empaquetés dans launcher/wrap) sont écartés.
 */
public class AssembleRuntime {

    /** Bundles démarrés au niveau 2 (services déclaratifs, événements, runtime commun). */
    private static final List<String> NIVEAU_2 =
            Arrays.asList("org.apache.felix.scr", "org.eclipse.equinox.event", "org.eclipse.equinox.common");

    /** Bundles démarrés au niveau par défaut. */
    private static final List<String> DEMARRES = Arrays.asList("org.eclipse.core.runtime", "org.glassfish.hk2.osgi-resource-locator");

    /** Bundles du lanceur : présents dans plugins/, pas installés dans le framework. */
    private static final String FRAMEWORK = "org.eclipse.osgi";
    private static final String LANCEUR = "org.eclipse.equinox.launcher";

    /** Bundle applicatif qui porte splash.bmp (osgi.splashPath). */
    private static final String BUNDLE_SPLASH = "com.solvevan.bte.esic.e4app";

    /** Groupe Maven des bundles du projet (et des stand-ins de stubs/) : démarrés au lancement. */
    private static final String GROUPE_PROJET = "META-INF/maven/com.solvevan.bte/";

    public static void main(String[] args) throws IOException {
        Path source = Path.of(args[0]).toAbsolutePath();
        Path runtime = Path.of(args[1]).toAbsolutePath();
        Path plugins = runtime.resolve("plugins");
        Path configuration = runtime.resolve("configuration");

        // plugins/ et configuration/ sont reconstruits ; le reste de runtime/ est conservé
        supprimer(plugins);
        supprimer(configuration);
        Files.createDirectories(plugins);
        Files.createDirectories(configuration);

        File[] jars = source.toFile().listFiles((d, n) -> n.endsWith(".jar"));
        if (jars == null || jars.length == 0) {
            throw new IllegalStateException("Aucun bundle dans " + source + " : lancer mvn install d'abord");
        }
        Arrays.sort(jars);

        Map<String, String> entrees = new LinkedHashMap<>();
        String framework = null;
        List<String> ignores = new ArrayList<>();
        for (File jar : jars) {
            Attributes manifeste;
            boolean projet;
            try (JarFile jf = new JarFile(jar)) {
                manifeste = jf.getManifest() == null ? null : jf.getManifest().getMainAttributes();
                projet = jf.stream().anyMatch(e -> e.getName().startsWith(GROUPE_PROJET));
            }
            String bsn = manifeste == null ? null : manifeste.getValue("Bundle-SymbolicName");
            if (bsn == null) {
                ignores.add(jar.getName());
                continue;
            }
            bsn = bsn.split(";")[0].trim();
            String version = manifeste.getValue("Bundle-Version");
            version = version == null ? "0.0.0" : version.trim();
            String nom = bsn + "_" + version + ".jar";
            Path cible = plugins.resolve(nom);
            if (Files.exists(cible)) {
                continue;
            }
            Files.copy(jar.toPath(), cible, StandardCopyOption.REPLACE_EXISTING);

            if (bsn.equals(FRAMEWORK)) {
                framework = cible.toUri().toString();
                continue;
            }
            if (bsn.startsWith(LANCEUR)) {
                continue;
            }
            boolean fragment = manifeste.getValue("Fragment-Host") != null;
            String demarrage = "";
            if (NIVEAU_2.contains(bsn)) {
                demarrage = "@2:start";
            } else if (!fragment && (DEMARRES.contains(bsn) || projet)) {
                demarrage = "@start";
            }
            entrees.put(bsn + "_" + version, "reference:" + cible.toUri() + demarrage);
        }
        if (framework == null) {
            throw new IllegalStateException("org.eclipse.osgi absent de " + source);
        }

        try (PrintWriter ini = new PrintWriter(Files.newBufferedWriter(configuration.resolve("config.ini")))) {
            ini.println("# Généré par launcher/AssembleRuntime.java");
            ini.println("osgi.framework=" + framework);
            ini.println("osgi.bundles.defaultStartLevel=4");
            ini.println("osgi.splashPath=platform:/base/plugins/" + BUNDLE_SPLASH);
            ini.println("osgi.instance.area.default=@user.home/.esic/workspace");
            ini.println("eclipse.consoleLog=true");
            ini.println("osgi.bundles=" + String.join(",\\\n  ", entrees.values()));
        }
        System.out.println("Runtime : " + entrees.size() + " bundles dans " + plugins
                + (ignores.isEmpty() ? "" : " ; jars simples écartés : " + ignores));
    }

    private static void supprimer(Path dossier) throws IOException {
        if (Files.exists(dossier)) {
            try (var fichiers = Files.walk(dossier)) {
                fichiers.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
    }
}

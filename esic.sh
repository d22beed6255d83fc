#!/usr/bin/env bash
# Démarre l'ESIC : construit le projet si besoin (mvn install), assemble le runtime Equinox dans runtime/
# (bundles + configuration/config.ini, launcher/AssembleRuntime.java), démarre en arrière-plan les serveurs
# stand-in de stubs/ (arrêtés avec le programme), puis lance l'application e4 avec la configuration livrée
# (dossier configuration/, répertoire de travail) et le splash du lanceur equinox.
#
# Usage : ./esic.sh [--build | --no-build] [arguments de l'application, ex. -esicPilotage <contexte>]
#   --build            reconstruit même si rien n'a changé
#   --no-build         lance le runtime déjà assemblé, sans rien reconstruire
# Variables : ESIC_USER (login de l'utilisateur, défaut : celui du système ; ex. jdupont, support),
#   USERDNSDOMAIN (son domaine, défaut LOCAL), ESIC_ENV (environnement du programme et des serveurs stand-in, défaut RECETTE), ESIC_JAVA_OPTS (options JVM en
#   plus, ex. -Duser.name=login@domaine), ESIC_CONSOLE=1 (console OSGi sur l'entrée standard), JAVA_HOME.
set -euo pipefail

ROOT="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
RUNTIME="$ROOT/runtime"
CONFIG="$ROOT/configuration"
PLUGINS_MAVEN="$ROOT/launcher/target/plugins"
STAMP="$RUNTIME/.assemble"
JAVA="${JAVA_HOME:+$JAVA_HOME/bin/}java"

FORCER=0
case "${1:-}" in
    --build) FORCER=1; shift ;;
    --no-build) FORCER=-1; shift ;;
esac

# 1/ Construction si besoin (launcher/target/plugins absent, ou sources/poms/bnd plus récents), puis assemblage
#    de runtime/ si les bundles construits sont plus récents que le dernier assemblage
a_construire() {
    [ "$FORCER" = 1 ] && return 0
    [ -d "$PLUGINS_MAVEN" ] || return 0
    [ "$FORCER" = -1 ] && return 1
    [ -n "$(find "$ROOT" \( -path "$RUNTIME" -o -name target -o -name .git \) -prune -o \
        \( -name '*.java' -o -name pom.xml -o -name bnd.bnd -o -path '*/src/main/resources/*' \) \
        -newer "$PLUGINS_MAVEN" -print -quit)" ]
}
if a_construire; then
    echo "ESIC : construction (mvn install)..."
    (cd "$ROOT" && mvn -q -B install -DskipTests)
fi
if [ ! -f "$STAMP" ] || [ "$PLUGINS_MAVEN" -nt "$STAMP" ]; then
    mkdir -p "$RUNTIME"
    "$JAVA" "$ROOT/launcher/AssembleRuntime.java" "$PLUGINS_MAVEN" "$RUNTIME"
    touch "$STAMP"
fi

# 2/ Paramètres de l'environnement : version attendue (esic.version) et adresses des serveurs stand-in
ENVIRONNEMENT="${ESIC_ENV:-RECETTE}"
EXPLOITANT="$CONFIG/environnements/$ENVIRONNEMENT/exploitant.properties"
propriete() {
    sed -n "s/^[[:space:]]*$1[[:space:]]*=[[:space:]]*//p" "$EXPLOITANT" | tail -1 | tr -d '\r'
}
VERSION="$(propriete esic.version)"
VERSION="${VERSION:-1.0.0}"
# programmes externes stand-in (stubs/programmes) sur le PATH, associations du bureau (java.awt.Desktop) vers eux,
# thème GTK compact (launcher/gtk)
export ESIC_PROGRAMMES="${ESIC_PROGRAMMES:-$ROOT/stubs/programmes}"
export PATH="$ESIC_PROGRAMMES:$PATH"
export XDG_DATA_DIRS="$ESIC_PROGRAMMES/xdg:$ROOT/launcher/gtk:${XDG_DATA_DIRS:-/usr/local/share:/usr/share}"
export GVFS_MOUNTABLE_DIR="$ESIC_PROGRAMMES/gvfs/mounts"
export GTK_THEME="${GTK_THEME:-ESIC}"

# 3/ Serveurs stand-in de stubs/ (en arrière-plan, journaux dans runtime/logs), arrêtés à la sortie
mkdir -p "$RUNTIME/logs"
PIDS=()
arreter() {
    for pid in "${PIDS[@]+"${PIDS[@]}"}"; do
        kill "$pid" 2>/dev/null || true
    done
}
trap arreter EXIT
serveur() { # nom dossier classe arguments...
    local nom="$1" dossier="$ROOT/stubs/$2" classe="$3"
    shift 3
    local jar
    jar="$(ls "$dossier"/target/*.jar 2>/dev/null | grep -v -- '-sources.jar' | head -1 || true)"
    if [ -z "$jar" ]; then
        echo "ESIC : stand-in $nom absent (stubs/$(basename "$dossier") non construit)" >&2
        return
    fi
    "$JAVA" -cp "$jar:$dossier/target/lib/*" "$classe" "$@" >"$RUNTIME/logs/$nom.log" 2>&1 &
    PIDS+=("$!")
}
serveur ppgws ppgws com.solvevan.bte.stub.ppgws.ServeurPPGWS "$(propriete urlws.PPG)"
serveur synchroppg synchroppg com.solvevan.bte.stub.synchroppg.PairSynchroPPG "$EXPLOITANT" "$RUNTIME/logs/synchroppg-ordres.log"
PORT_WEBAPP="$(propriete url.F0041 | sed -n 's#^[a-z]*://[^:/]*:\([0-9]*\)/.*#\1#p')"
serveur webapp webapp com.solvevan.bte.stubs.webapp.ServeurApplicationsWeb "${PORT_WEBAPP:-18084}" "$RUNTIME/logs/webapp-invalidations.log"

# 4/ Lancement : lanceur equinox (splash natif avec son fragment), application e4, configuration livrée
LANCEUR="$(ls "$RUNTIME"/plugins/org.eclipse.equinox.launcher_*.jar | head -1)"
CONSOLE=()
[ "${ESIC_CONSOLE:-0}" = 1 ] && CONSOLE=(-console)
export GDK_BACKEND="${GDK_BACKEND:-x11}"
# domaine de l'utilisateur (variable du poste Windows lue par FonctionAuthentification), celui de service.xml
export USERDNSDOMAIN="${USERDNSDOMAIN:-LOCAL}"
cd "$CONFIG"
# session D-Bus propre au programme (GIO, pour java.awt.Desktop), arrêtée avec lui
if [ -z "${DBUS_SESSION_BUS_ADDRESS:-}" ] && command -v dbus-launch >/dev/null; then
    eval "$(dbus-launch --sh-syntax)"
    PIDS+=("$DBUS_SESSION_BUS_PID")
fi
# shellcheck disable=SC2086
"$JAVA" \
    --add-exports java.desktop/sun.awt.X11=ALL-UNNAMED --add-opens java.desktop/sun.awt.X11=ALL-UNNAMED \
    --add-exports java.desktop/sun.awt=ALL-UNNAMED --add-opens java.desktop/sun.awt=ALL-UNNAMED \
    -Declipse.e4.inject.javax.warning=false \
    -DVERSION="$VERSION" -DREPCONF="$CONFIG/environnements" \
    ${ESIC_USER:+-Duser.name=$ESIC_USER} ${ESIC_ENV:+-DENV=$ESIC_ENV} ${ESIC_JAVA_OPTS:-} \
    -jar "$LANCEUR" \
    -showsplash -configuration "$RUNTIME/configuration" -clean -consoleLog "${CONSOLE[@]+"${CONSOLE[@]}"}" \
    -application org.eclipse.e4.ui.workbench.swt.E4Application \
    -applicationXMI com.solvevan.bte.esic.e4app/Application.e4xmi \
    -lifeCycleURI bundleclass://com.solvevan.bte.esic.services/com.solvevan.bte.esic.services.ui.modele.UIModelBuilder \
    -rendererFactoryUri bundleclass://com.solvevan.bte.esic.services/com.solvevan.bte.esic.services.ui.modele.renderer.ESICRendererFactory \
    "$@" <&0 &
ESIC_PID=$!
# arrêt du script (Ctrl-C, kill) : le programme est arrêté aussi, puis les serveurs stand-in (trap EXIT)
trap 'kill "$ESIC_PID" 2>/dev/null || true' INT TERM HUP
wait "$ESIC_PID" && CODE=0 || CODE=$?
while kill -0 "$ESIC_PID" 2>/dev/null; do
    wait "$ESIC_PID" && CODE=0 || CODE=$?
done
exit $CODE

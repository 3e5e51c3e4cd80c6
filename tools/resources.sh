#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar-files, puts their classes on the class path (target/classes),
# links the app's res with every AAR's res through Debian's aapt (v1) into target/aapt/resources.ap_, and writes
# and compiles R for the app package, for the other packages whose code reads an R, and for every library.
set -euo pipefail
cd "$(dirname "$0")/.."
pkg="$1"
# Packages of the app's own code that read an R of their own (same ids as the app's R).
own_packages="app com.cysanix.opta.football.core com.cysanix.opta.football.fixtures com.cysanix.opta.football.match \
com.cysanix.opta.football.players com.cysanix.opta.footballstandings com.cysanix.video.stream com.cysanix.video.ui \
com.cysanix.video.youtube.v2"
T=target
rm -rf $T/aars $T/aapt $T/generated-sources/r
mkdir -p $T/aars $T/aapt/assets $T/generated-sources/r $T/classes
[ -d src/main/assets ] && cp -r src/main/assets/. $T/aapt/assets/
extra=""
resdirs=()
for aar in $(ls $T/aar-files/*.aar 2>/dev/null | sort); do
  name=$(basename "$aar" .aar)
  d=$T/aars/$name
  mkdir -p "$d"
  unzip -qo "$aar" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 'R.txt' -d "$d" 2>/dev/null || true
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] || continue
    # a jar without META-INF makes unzip warn "excluded filename not matched": that is harmless
    unzip -qo "$jar" -x 'META-INF/*' -d $T/classes 2>/dev/null || [ $? -eq 11 ]
    # Kotlin finds a library's top-level functions (viewModels, lifecycleScope, ...) only through
    # its META-INF/*.kotlin_module (one name per library, so they don't clash)
    unzip -qo "$jar" 'META-INF/*.kotlin_module' -d $T/classes 2>/dev/null || true
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt2 syntax that aapt v1 does not read
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"[[:space:]]*/>#<attr name="\1"/>#g' \
      -e 's#<attr name="(android:[^"]+)" format="[^"]*"[[:space:]]*/>#<attr name="\1"/>#g' \
      -e 's#<dimen name="([^"]+)">([0-9.]+)%</dimen>#<item name="\1" type="fraction">\2%</item>#g' \
      -e '/android:lStar/d' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
    resdirs+=(-S "$d/res")
    p=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && extra="$extra:$p"
  fi
done
# stale AARs would stay otherwise (copy-dependencies never removes them)
rm -rf $T/aar-files
for p in $own_packages; do extra="$extra:$p"; done
aapt package -f -m --auto-add-overlay --max-res-version 30 --no-version-vectors \
  -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${resdirs[@]}" -A $T/aapt/assets \
  -J $T/generated-sources/r --extra-packages "${extra#:}" -F $T/aapt/resources.ap_
find $T/generated-sources/r -name R.java > $T/aapt/r-files.txt
javac -nowarn -encoding UTF-8 --release 17 -d $T/classes @$T/aapt/r-files.txt
echo "R written for $(wc -l < $T/aapt/r-files.txt) packages"

#!/bin/bash
# generate-sources step (run by exec-maven-plugin after dependency:list wrote target/aars.txt):
#  - unpacks every AAR; its classes.jar (+ libs/*.jar) goes into target/classes (test-scoped AARs such as
#    androidx.test:monitor into target/test-classes), which javac, kotlinc and surefire already have on their classpath;
#  - compiles app res + all AAR res with aapt1 into target/resources.ap_, generating R.java for the app and every
#    AAR package (--extra-packages) into target/generated-sources/r;
#  - writes com/android/tools/test_config.properties so Robolectric loads that resource APK;
#  - copies src/main/java into target/app-src, less the files named in $1 (comma-separated, pom's app.excludes).
set -euo pipefail
cd "$(dirname "$0")"
B=$PWD/target

rm -rf "$B/app-src"; cp -r src/main/java "$B/app-src"
IFS=, read -ra EXCLUDED <<< "${1:-}"
for f in "${EXCLUDED[@]}"; do rm -f "$B/app-src/$f"; done
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
x() { if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi; }

rm -rf "$B/aar" "$B/generated-sources/r"
mkdir -p "$B/aar" "$B/generated-sources/r" "$B/classes" "$B/test-classes/com/android/tools"
RES=() PKGS=()
while IFS=: read -r g a type v scope file; do
  g=${g// /}; [ "$type" = aar ] || continue
  d=$B/aar/$g.$a; mkdir -p "$d"; x "$file" "$d"
  dest=$B/classes; [ "$scope" = test ] && dest=$B/test-classes
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && x "$j" "$dest"; done
  [ "$scope" = test ] && continue
  if [ -d "$d/res" ]; then
    RES+=(-S "$d/res")
    # aapt1 does not know aapt2's shorthand <id name="x"/>
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item name="\1" type="id"/>#g' {} +
  fi
  # library code refers to <its package>.R for its own and its dependencies' resources (listed in R.txt)
  if [ -s "$d/R.txt" ] || [ -d "$d/res" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done < "$B/aars.txt"
rm -f "$B/classes/META-INF/MANIFEST.MF"

ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK" --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
  -m -J "$B/generated-sources/r" -F "$B/resources.ap_"

# binary-resources mode reads package, Application class, activities and assets from the .ap_ itself
echo "android_resource_apk=$B/resources.ap_" > "$B/test-classes/com/android/tools/test_config.properties"

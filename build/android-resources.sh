#!/usr/bin/env bash
# Android resource step of the Maven build (called by maven-antrun-plugin in generate-sources).
#
#  1. unpacks each AAR that maven-dependency-plugin copied to $AAR_DIR/{main,test}/*.aar
#  2. explodes each AAR's classes.jar (and libs/*.jar) into target/classes (main AARs) or
#     target/test-classes (test AARs), which puts them on javac's and surefire's class paths
#  3. runs Debian's aapt over src/main/res + every main AAR's res/:
#       - R.java for the app package and, via --extra-packages, for every AAR package that
#         has resources (android.support.v7.appcompat.R, android.support.design.R, ...)
#       - target/android/resources.ap_ (resources.arsc + compiled res + binary manifest)
#  4. writes com/android/tools/test_config.properties, which tells Robolectric (binary
#     resources mode) where the merged manifest and the resource apk are.
#
# Needs: bash, aapt and framework-res.apk (Debian: apt-get install -y aapt android-framework-res),
#        unzip (falls back to the JDK's jar tool when unzip is missing).
set -euo pipefail

: "${BASEDIR:?}" "${TARGET:?}" "${AAR_DIR:?}" "${CLASSES_DIR:?}" "${TEST_CLASSES_DIR:?}"
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
APP_ASSETS=$BASEDIR/src/main/assets
OUT=$TARGET/android
GEN=$TARGET/generated-sources/aapt
TEST_CONFIG_DIR=$TARGET/generated-test-resources/robolectric/com/android/tools

if ! command -v "$AAPT" >/dev/null 2>&1; then
  echo "android-resources.sh: '$AAPT' not found. Install it: apt-get install -y aapt android-framework-res" >&2
  exit 1
fi
if [ ! -f "$FRAMEWORK_RES" ]; then
  echo "android-resources.sh: $FRAMEWORK_RES missing. Install it: apt-get install -y android-framework-res" >&2
  exit 1
fi

extract() { # zip-file dest-dir
  mkdir -p "$2"
  if command -v unzip >/dev/null 2>&1; then
    unzip -qo "$1" -d "$2"
  else
    (cd "$2" && jar xf "$1")
  fi
}

# Unpack each AAR into a directory of its own (skipped when already up to date) and explode
# its jars into the given class output directory.
unpack_aars() { # dir-with-aars classes-output-dir
  local aar dir jar all=0
  [ -d "$2" ] || all=1   # output dir gone (e.g. deleted by hand): explode every AAR again
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar}
    if [ "$all" = 1 ] || [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
      rm -rf "$dir"
      extract "$aar" "$dir"
      for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && extract "$jar" "$2"
      done
      touch "$dir/.unpacked"
    fi
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}

unpack_aars "$AAR_DIR/main" "$CLASSES_DIR"
unpack_aars "$AAR_DIR/test" "$TEST_CLASSES_DIR"

# aapt arguments: app res first (it wins over the libraries), then each AAR's res/ and assets/;
# --extra-packages: every AAR package whose R.txt is not empty (= the library has an R class).
res_args=(-S "$APP_RES")
asset_args=()
[ -d "$APP_ASSETS" ] && asset_args+=(-A "$APP_ASSETS")
packages=()
app_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -n1)
for dir in "$AAR_DIR"/main/*/; do
  dir=${dir%/}
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  if [ -d "$dir/assets" ] && [ -n "$(ls -A "$dir/assets")" ]; then asset_args+=(-A "$dir/assets"); fi
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
    [ -n "$pkg" ] && [ "$pkg" != "$app_package" ] && packages+=("$pkg")
  fi
done
# R packages that the app's own code imports besides its own (its modules and SDK glue), made from
# the app's res/.
packages+=(com.miratra com.tencent.tic me.weyye.hipermission)
extra_packages=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

rm -rf "$OUT/r-new"
mkdir -p "$OUT/r-new" "$GEN" "$TEST_CONFIG_DIR"
# The "merged" manifest: the app's own. (The AARs' manifests add nothing but uses-sdk and
# support-compat's optional android:appComponentFactory; no manifest merger is run.)
cp "$MANIFEST" "$OUT/AndroidManifest.xml"

"$AAPT" package -f -m \
  --auto-add-overlay \
  -M "$OUT/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  "${res_args[@]}" \
  ${asset_args[@]+"${asset_args[@]}"} \
  ${extra_packages:+--extra-packages "$extra_packages"} \
  -J "$OUT/r-new" \
  -F "$OUT/resources.ap_"

# Copy R.java files only when they changed, so that an unchanged build does not recompile.
(cd "$OUT/r-new" && find . -name '*.java') | while read -r f; do
  if ! cmp -s "$OUT/r-new/$f" "$GEN/$f"; then
    mkdir -p "$(dirname "$GEN/$f")"
    cp "$OUT/r-new/$f" "$GEN/$f"
  fi
done

cat > "$TEST_CONFIG_DIR/test_config.properties" <<EOF
android_merged_manifest=$OUT/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$app_package
EOF
echo "android-resources.sh: R for $app_package${extra_packages:+:$extra_packages}; resources in $OUT/resources.ap_"

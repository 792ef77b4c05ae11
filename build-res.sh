#!/usr/bin/env bash
# Build step run by Maven before compile (exec-maven-plugin, generate-sources):
# puts the AARs' classes on the class path and runs Debian's aapt over the app's and the AARs' resources,
# writing the R classes to target/generated-sources/r and target/resources.ap_ for Robolectric.
# Argument: the build directory (default target).
set -euo pipefail
cd "$(dirname "$0")"
T=$(realpath -m "${1:-target}")
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/generated-sources/r" "$T/test-config"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/test-config/com/android/tools"

res_args=()
packages=()
for f in "$T"/aars-all/*.aar; do
  name=$(basename "$f" .aar)
  d="$T/aar/$name"
  mkdir -p "$d"
  unzip -qo "$f" -d "$d"
  # compile AARs go on the main class path, the ones only tests bring (androidx.test) on the test class path
  if [ -f "$T/aars/$name.aar" ]; then out="$T/classes"; else out="$T/test-classes"; fi
  for jar in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -x "META-INF/*" -d "$out" >/dev/null 2>&1 || true
  done
  [ -f "$T/aars/$name.aar" ] || continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # Debian's aapt rejects <id name="x"/> and knows no android:lStar (API 31)
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    if grep -rqs 'android:lStar' "$d/res"; then
      find "$d/res" -name '*.xml' -exec sed -i 's/android:lStar/lStar/g' {} +
      mkdir -p "$d/res/values"
      echo '<resources><attr name="lStar" format="float"/></resources>' > "$d/res/values/lstar.xml"
    fi
    res_args+=(-S "$d/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
packages+=(lib.quasar.base lib.quasar.db lib.quasar.widget lib.quasar.util lib.quasar.chat)
extra=$(IFS=:; echo "${packages[*]}")

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_"

# androidx.core reads the styleable index under the framework attr's name
find "$T/generated-sources/r" -name R.java -exec sed -i \
  -e 's/ColorStateListItem_lStar\b/ColorStateListItem_android_lStar/' {} +

cat > "$T/test-config/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
EOF

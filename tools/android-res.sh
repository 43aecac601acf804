#!/usr/bin/env bash
# Android resource step of the Maven build (generate-sources): unzips the AARs Maven resolved,
# puts their classes on the class path (target/classes, test-only AARs in target/test-classes),
# links src/main/res and the libraries' res with Debian's aapt2 into target/app.ap_, writes the
# app's R classes (all packages the code names) and each library's own R class, and Robolectric's
# test_config.properties.
set -euo pipefail
base=$1; extra=$2
t=$base/target; aar=$t/aar; gen=$t/generated-sources/r
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$aar/flat" "$t/classes" "$t/test-classes/com/android/tools" "$gen"

unpack() { # $1 aar file, $2 classes dir
  local n; n=$(basename "$1" .aar)
  if [ ! -d "$aar/$n" ]; then
    unzip -q -o "$1" -d "$aar/$n"
  fi
  if [ ! -f "$aar/$n/.classes-done-$(basename "$2")" ]; then
    [ -f "$aar/$n/classes.jar" ] && unzip -q -o "$aar/$n/classes.jar" -d "$2" -x 'META-INF/*' 2>/dev/null || true
    for j in "$aar/$n"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$2" -x 'META-INF/*' 2>/dev/null || true; done
    touch "$aar/$n/.classes-done-$(basename "$2")"
  fi
  echo "$n"
}

main_aars=$(tr ':' '\n' < "$aar/main.path" | grep -v '^$' || true)
test_aars=$(tr ':' '\n' < "$aar/test.path" | grep -v '^$' || true)
names=()
for f in $main_aars; do names+=("$(unpack "$f" "$t/classes")"); done
for f in $test_aars; do
  if ! grep -qxF "$f" <<< "$main_aars"; then unpack "$f" "$t/test-classes" > /dev/null; fi
done

# compile each library's res once, in reverse order so a library overrides its dependencies
flats=()
for ((i=${#names[@]}-1; i>=0; i--)); do
  n=${names[$i]}
  if [ -d "$aar/$n/res" ] && [ -n "$(ls -A "$aar/$n/res")" ]; then
    [ -f "$aar/flat/$n.zip" ] || aapt2 compile --dir "$aar/$n/res" -o "$aar/flat/$n.zip"
    flats+=(-R "$aar/flat/$n.zip")
  fi
done
rm -f "$aar/flat/app.zip"
aapt2 compile --dir "$base/src/main/res" -o "$aar/flat/app.zip"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
rm -rf "$gen"; mkdir -p "$gen"
aapt2 link -o "$t/app.ap_" -I "$fw" --manifest "$base/src/main/AndroidManifest.xml" --auto-add-overlay \
  --java "$gen" --extra-packages "$extra" --output-text-symbols "$aar/R.txt" \
  "${assets[@]}" "${flats[@]}" -R "$aar/flat/app.zip"
find "$gen" -name R.java -exec sed -i '/^ *\/\*\*/,/\*\//d' {} +

# library R classes: only each library's own symbols, with the app's final ids
for n in "${names[@]}"; do
  [ -s "$aar/$n/R.txt" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/$n/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] || continue
  mkdir -p "$gen/${pkg//.//}"
  awk -v pkg="$pkg" -f "$base/tools/r-from-txt.awk" "$aar/R.txt" "$aar/$n/R.txt" > "$gen/${pkg//.//}/R.java"
done

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/app.ap_
android_custom_package=com.kotlin.idc
PROPS

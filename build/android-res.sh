#!/usr/bin/env bash
# Android side of the Maven build (run by exec-maven-plugin in generate-sources):
#  1. lays out the app's sources (src/main/java and stubs/, less build/excluded-sources.txt) in target/app-sources;
#  2. unpacks each AAR from target/aars: its classes into target/classes, its res for aapt
#     (with the rewrites aapt 1 needs);
#  3. runs Debian's aapt once per resource change: R.java for the app and every library package,
#     compiled into target/classes, and target/resources.apk for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# 1. sources
rm -rf $T/app-sources && mkdir -p $T/app-sources
cp -al src/main/java/. $T/app-sources/
[ -d stubs ] && cp -al stubs/. $T/app-sources/
grep -v '^\s*\(#\|$\)' build/excluded-sources.txt | while read -r f; do rm -f "$T/app-sources/$f"; done

# 2. AARs
mkdir -p $T/aar $T/classes
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  [ "$dir/.done" -nt "$aar" ] && continue
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $T/classes
  for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $T/classes; done
  if [ -d "$dir/res" ]; then
    # aapt 1 refuses <id name=..> in values, format on android: attrs in styleables, and forward @id/ refs
    find "$dir/res" -path '*/values*/*.xml' -exec perl -0pi -e 's/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g; s/(<attr) format="[^"]*" (name="android:[^"]+")/$1 $2/g; s/(<attr name="android:[^"]+") format="[^"]*"/$1/g' {} +
    find "$dir/res" -path '*/layout*/*.xml' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
  fi
  touch "$dir/.done"
done

# 3. aapt, only when the app's or a library's resources changed
stamp=$T/resources.stamp
if [ -f $stamp ] && [ -f $T/resources.apk ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml src/main/assets $T/aar -newer $stamp -print -quit 2>/dev/null)" ]; then
  exit 0
fi
res_args=(-S src/main/res)
packages=()
for dir in $T/aar/*/; do
  [ -f "$dir/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
  [ -n "$pkg" ] && packages+=("$pkg")
done
# the rating sheet's resources are part of the app's, under its own package name too
packages+=(app.rating)
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
rm -rf $T/generated-r && mkdir -p $T/generated-r
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -J $T/generated-r -M src/main/AndroidManifest.xml \
  "${res_args[@]}" "${assets[@]}" -I $FRAMEWORK --extra-packages "$extra" -F $T/resources.apk
find $T/generated-r -name R.java > $T/r-sources.txt
javac -nowarn -encoding UTF-8 --release 8 -d $T/classes @$T/r-sources.txt 2>&1 | grep -v '^warning\|^Note' || true
touch $stamp

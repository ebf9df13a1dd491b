#!/usr/bin/env bash
# Called by Maven (generate-sources). Makes the Android libraries usable by the compilers and by
# Robolectric, generates R with Debian's aapt, and lays out the sources that are in the build.
#  - target/aar-files/*.aar (copied by maven-dependency-plugin) are unzipped under target/aars;
#    their classes.jar and libs/*.jar go to target/android-classes, which is copied into
#    target/classes so that javac and surefire see it.
#  - aapt v1 rejects <id name="x"/> in library values files: they become <item type="id" .../>.
#  - R for the app and for every library package goes to target/generated-sources/r, the packaged
#    resources to target/resources.ap_, and Robolectric finds both through test_config.properties.
#  - target/src-build is src/main/java less the files listed in excluded-sources.txt and less the
#    committed R.java (aapt makes R now).
#  - Debian's protoc compiles src/main/proto (the report messages, ProbeSdk) in its lite form into
#    target/generated-sources/proto.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
t=$root/target
framework=/usr/share/android-framework-res/framework-res.apk

rm -rf "$t/aars" "$t/android-classes" "$t/src-build" "$t/generated-sources/r" "$t/generated-sources/proto"
mkdir -p "$t/aars" "$t/android-classes" "$t/generated-sources/r" "$t/generated-sources/proto" "$t/classes" "$t/test-classes/com/android/tools"

packages=()
resources=()
for aar in "$t"/aar-files/*.aar; do
  dir=$t/aars/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$t/android-classes"
  done
  if [ -d "$dir/res" ]; then
    find "$dir/res" -path '*/values*' -name '*.xml' -exec \
      sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    resources+=(-S "$dir/res")
  fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
cp -r "$t/android-classes/." "$t/classes/"

aapt package -f -m --auto-add-overlay \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${resources[@]}" \
  -I "$framework" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$t/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.x1262880469.bpo
EOF

cp -r "$root/src/main/java" "$t/src-build"
rm -f "$t/src-build/com/x1262880469/bpo/R.java"
sed -e '/^[[:space:]]*#/d' -e '/^[[:space:]]*$/d' "$root/excluded-sources.txt" | while read -r file; do
  rm -f "$t/src-build/$file"
done

protoc -I"$root/src/main/proto" --java_out=lite:"$t/generated-sources/proto" "$root"/src/main/proto/*.proto

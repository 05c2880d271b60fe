#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources) after dependency:copy-dependencies put the
# AAR files in <target>/aar-files/{main,test}/.
#  1. unzips every AAR: classes.jar (+ libs/*.jar) into target/classes (test AARs: target/test-classes),
#     res/ + AndroidManifest.xml + R.txt into target/aars/<lib>/
#  2. compiles the app's res together with all library res using aapt 1 (Debian package "aapt")
#     against Android 10 framework resources (package "android-framework-res"):
#     target/resources.ap_ (resource apk for Robolectric), target/R.txt,
#     target/generated-sources/r (R.java for the app and for each library package)
# Usage: build-resources.sh <project dir> <target dir>
set -euo pipefail

basedir=$1
target=$2
framework=/usr/share/android-framework-res/framework-res.apk

missing=()
command -v aapt >/dev/null 2>&1 || missing+=(aapt)
[ -f "$framework" ] || missing+=(android-framework-res)
command -v unzip >/dev/null 2>&1 || missing+=(unzip)
if [ ${#missing[@]} -gt 0 ]; then
  echo "build-resources: installing ${missing[*]} with apt-get" >&2
  export DEBIAN_FRONTEND=noninteractive
  apt-get update -q >&2
  apt-get install -y -q "${missing[@]}" >&2
fi

# ---- 1. unpack the AARs -------------------------------------------------------------------
# target/classes and target/test-classes are emptied first: javac recompiles everything anyway
# (R.java is regenerated on every build), and no class of a removed library can linger.
aars="$target/aars"
rm -rf "$aars" "$target/classes" "$target/test-classes"
mkdir -p "$aars" "$target/classes" "$target/test-classes"
unpack() {  # unpack <aar files dir> <classes dir>
  local aar name d
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    d="$aars/$name"
    mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
    done
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}
unpack "$target/aar-files/main" "$target/classes"
unpack "$target/aar-files/test" "$target/test-classes"

# ---- 2. aapt ------------------------------------------------------------------------------
work="$target/aapt"          # patched copies of the resource dirs
gen="$target/generated-sources/r"
rm -rf "$work" "$gen"
mkdir -p "$work/libs" "$gen"

# The app's res comes first: with aapt 1 the first -S wins when two dirs define the same resource.
cp -r "$basedir/src/main/res" "$work/app"
res_args=(-S "$work/app")
# the stand-ins' own res (stubs/*/res), then R classes for the app's other packages and theirs
for stub in "$basedir"/stubs/*/res; do
  [ -d "$stub" ] || continue
  cp -r "$stub" "$work/stub-$(basename "$(dirname "$stub")")"
  res_args+=(-S "$work/stub-$(basename "$(dirname "$stub")")")
done
packages=(com.dorbeno.upgrade com.lxj.xpopup)
for lib in "$aars"/*/; do
  name=$(basename "$lib")
  if [ -d "$lib/res" ] && [ -n "$(ls -A "$lib/res")" ]; then
    cp -r "$lib/res" "$work/libs/$name"
    res_args+=(-S "$work/libs/$name")
  fi
  # every library with resource symbols (non-empty R.txt) gets its own R class
  if [ -s "$lib/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -n 1)")
  fi
done

# aapt2-only syntax that aapt 1 rejects:
#  <id name="x"/>                          -> <item type="id" name="x"/>
#  <attr format="f" name="android:x"/>     -> <attr name="android:x"/>  (inside declare-styleable)
#  "@id/x" used before its @+id/x          -> "@+id/x"                  (layouts, menus, xml, ...)
find "$work" -path '*/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="android:([^"]+)"#<attr name="android:\1"#g' \
  -e 's#<attr name="android:([^"]+)" format="[^"]*"#<attr name="android:\1"#g' {} +
find "$work" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +

asset_args=()
[ -d "$basedir/src/main/assets" ] && asset_args=(-A "$basedir/src/main/assets")

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$basedir/src/main/AndroidManifest.xml" \
  -I "$framework" \
  "${res_args[@]}" "${asset_args[@]}" \
  -J "$gen" \
  --extra-packages "$extra" \
  --output-text-symbols "$target" \
  -F "$target/resources.ap_" 2>&1 | { grep -v 'libpng warning' || true; } >&2
exit "${PIPESTATUS[0]}"

#!/usr/bin/env bash
# Android build steps that Maven has no plugin for; run by exec-maven-plugin (see pom.xml).
# Needs: apt-get install aapt android-framework-res unzip   (Debian's aapt 10 = API 29 framework-res)
#
#   android.sh unpack <aar-files-dir> <unpack-dir> <classes-dir>
#       unzips every *.aar (copied there by dependency:copy-dependencies) into <unpack-dir>/<name>/
#       and its classes.jar + libs/*.jar into <classes-dir> (target/classes or target/test-classes).
#   android.sh sources <basedir> <out-dir> <excluded-list>
#       copies src/main/java and stubs/sdk into <out-dir>, less the files that
#       <excluded-list> names (paths under src/main/java; '#' starts a comment).
#   android.sh aapt <basedir> <out> <unpack-dir> <extra-packages> <framework-res.apk>
#       <out>/generated-sources/r/**/R.java for the manifest package, each ':'-separated extra
#       package and the package of every AAR with resources (non-empty R.txt), all with the same
#       ids; and <out>/android/resources.ap_ (Robolectric's android_resource_apk).
set -euo pipefail
mode=$1; shift
case "$mode" in
unpack)
  files=$1 unpacked=$2 classes=$3
  mkdir -p "$unpacked" "$classes"
  shopt -s nullglob
  for aar in "$files"/*.aar; do
    d="$unpacked/$(basename "$aar" .aar)"
    rm -rf "$d"; mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
    done
    # aapt 10 rejects two spellings that newer AARs use; rewrite them to the old, equivalent ones:
    #  <id name="x"/> (lifecycle 2.3, savedstate 1.1)      -> <item type="id" name="x"/>
    #  <attr format=".." name="android:x"/> in a styleable (constraintlayout 2.x) -> <attr name="android:x"/>
    for f in "$d"/res/values*/*.xml; do
      sed -i -E -e 's#<id (name="[^"]*") */>#<item type="id" \1/>#g' \
        -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
        -e 's#<attr (name="android:[^"]*") format="[^"]*"#<attr \1#g' "$f"
    done
  done
  rm -f "$classes/META-INF/MANIFEST.MF"
  ;;
sources)
  base=$1 out=$2 list=$3
  rm -rf "$out"; mkdir -p "$out"
  cp -r "$base/src/main/java/." "$out/"
  [ -d "$base/stubs/sdk" ] && cp -r "$base/stubs/sdk/." "$out/"
  sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$list" | while read -r f; do
    [ -n "$f" ] && rm -rf "$out/$f"
  done
  ;;
aapt)
  base=$1 out=$2 unpacked=$3 extra=$4 framework=$5
  command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
  [ -f "$framework" ] || { echo "$framework not found: apt-get install android-framework-res" >&2; exit 1; }
  gen=$out/generated-sources/r
  rm -rf "$gen"; mkdir -p "$gen" "$out/android"
  res=(-S "$base/src/main/res")            # app first: the leftmost -S wins on duplicates
  pkgs=()
  [ -n "$extra" ] && pkgs+=("$extra")
  for d in "$unpacked"/*/; do
    [ -d "${d}res" ] && res+=(-S "${d}res")
    [ -s "${d}R.txt" ] && pkgs+=("$(grep -o 'package="[^"]*"' "${d}AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  done
  assets=()
  [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
  aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    "${res[@]}" "${assets[@]}" \
    -J "$gen" -F "$out/android/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
  ;;
*) echo "usage: android.sh unpack|aapt ..." >&2; exit 2 ;;
esac

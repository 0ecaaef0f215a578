#!/usr/bin/env bash
# Unpacks the aars that Maven copied, puts their classes on the classpath, links the resources with aapt
# (R for the app and every library, and the resource package Robolectric loads) and writes BuildConfig.
# Usage: android-resources.sh <build dir> <framework-res.apk> <server url> <web content url>
set -euo pipefail
out=$1 framework=$2 server_url=$3 webcontent_url=$4
root=$(cd "$(dirname "$0")/.." && pwd)
gen=$out/generated-sources/android
mkdir -p "$out/aars" "$out/classes" "$out/assets" "$gen/com/nic/moc"
packages=()
for aar in "$out"/aar-files/*.aar; do
  name=$(basename "$aar" .aar) dir=$out/aars/$name
  if [[ ! -d $dir ]]; then
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [[ -f $jar ]] && unzip -qo "$jar" -d "$out/classes" && rm -f "$out"/classes/META-INF/{MANIFEST.MF,*.SF,*.RSA,*.DSA}
    done
    if [[ -d $dir/res ]]; then # what aapt v1 refuses in library resources
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' -e 's#<attr format="[^"]*" (name="android:)#<attr \1#g' {} +
      find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
  fi
  if [[ -d $dir/res ]] && [[ -n $(ls -A "$dir/res") ]]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
res_args=(-S "$root/src/main/res")
for dir in "$out"/aars/*/res; do [[ -n $(ls -A "$dir") ]] && res_args+=(-S "$dir"); done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -I "$framework" \
  "${res_args[@]}" -A "$out/assets" -J "$gen" -F "$out/resources.ap_" --extra-packages "$extra"
cat > "$gen/com/nic/moc/BuildConfig.java" <<EOF
package com.nic.moc;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = "com.nic.moc";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String base_url = "$server_url";
  public static final String webcontent_url = "$webcontent_url";
}
EOF

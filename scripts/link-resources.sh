#!/usr/bin/env bash
# Puts the AARs' classes on the class path and links the resources with Debian's aapt2, keeping
# the ids of the committed R.java. Run by Maven in generate-sources.
set -euo pipefail
T=target
APP=br.com.evrinor.radio98fm
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/flat" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/flat" "$T/classes" "$T/test-classes" "$T/generated-sources/r"

packages=() libres=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  unzip -q -o "$aar" -d "$dir"
  # Test-scope AARs (androidx.test) go with the test classes.
  out="$T/classes"; case "$name" in monitor-*|espresso-*) out="$T/test-classes" ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    aapt2 compile --dir "$dir/res" -o "$T/flat/$name.zip"
    libres+=(-R "$T/flat/$name.zip")
  fi
  if [ -f "$dir/R.txt" ] && [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

aapt2 compile --dir src/main/res -o "$T/flat/app.zip"

# One "<package>:<type>/<name> = 0x7f......" line per field of the committed R.java.
awk -v app="$APP" '
  /static final class/ { type = $5; next }
  /public static final int [A-Za-z_0-9]+ = 0x/ {
    name = $5; id = $7; sub(/;/, "", id)
    if (type == "styleable") next
    if (type == "style") gsub(/_/, ".", name)
    print app ":" type "/" name " = " id
  }' src/main/java/br/com/evrinor/radio98fm/R.java > "$T/stable-ids.txt"

extra=$(IFS=:; echo "${packages[*]}")
aapt2 link -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  --non-final-ids --stable-ids "$T/stable-ids.txt" --java "$T/generated-sources/r" \
  --extra-packages "$extra" "${libres[@]}" -R "$T/flat/app.zip" -o "$T/resources.ap_"
# The committed R.java stays the app's only R class.
rm -f "$T/generated-sources/r/${APP//.//}/R.java"

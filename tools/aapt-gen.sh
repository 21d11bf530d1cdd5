#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks the AARs that Maven copied to
# target/aars, puts their classes on the class path (target/classes), and runs Debian's aapt over
# the app's res and theirs. It makes R for com.yj.gs and, with --extra-packages, for every library
# package and the app's other packages, the binary resources Robolectric reads, and the
# test_config.properties that points Robolectric at them.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
gen="$target/generated-sources/r"
mkdir -p "$target/aar" "$target/classes" "$gen" "$target/test-classes/com/android/tools"

resdirs=()
pkgs=(la.xinghui.hailuo com.avoscloud.leanchatlib)
for f in "$target"/aars/*.aar; do
  name=$(basename "$f" .aar)
  d="$target/aar/$name"
  if [ ! -f "$d/.done" ]; then
    mkdir -p "$d"
    unzip -qo "$f" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -s "$jar" ]; then unzip -qo "$jar" -d "$target/classes" -x "META-INF/*" 2>/dev/null || [ $? -le 11 ]; fi
    done
    # A library that gives a format to a framework attr (android:alpha in constraintlayout 2.0)
    # redefines it for this aapt: the reference alone is what the library means.
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's/<attr format="[^"]*" name="(android:[^"]+)"/<attr name="\1"/g' {} +
    fi
    touch "$d/.done"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then resdirs+=(-S "$d/res"); fi
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  pkgs+=("$pkg")
done

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${resdirs[@]}" "${assets[@]}" \
  -I "$framework" -J "$gen" --extra-packages "$extra" -F "$target/resources.ap_"

# la/xinghui/hailuo/R$id.java of the first commit holds the ids of that package with their own
# numbers: the generated R of that package keeps everything but its id class.
python3 - "$gen/la/xinghui/hailuo/R.java" <<'PY'
import re, sys
p = sys.argv[1]
s = open(p, encoding="utf-8").read()
s = re.sub(r"\n    public static final class id \{.*?\n    \}\n", "\n", s, flags=re.S)
open(p, "w", encoding="utf-8").write(s)
PY

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.yj.gs
PROPS

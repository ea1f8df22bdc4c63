#!/bin/bash
# Runs at generate-sources, after dependency:copy-dependencies copied every AAR to target/aar/.
# 1) puts every AAR's classes.jar (+ libs/*.jar) into target/classes, 2) one aapt v1 run over app res + all AAR res.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target; AARS=$T/aars; GEN=$T/generated-sources/r
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes "$GEN"
res_args=(); asset_args=(-A src/main/assets); pkgs=()
rm -rf "$AARS"
for f in $T/aar/*.aar; do
  d=$AARS/$(basename "$f" .aar); mkdir -p "$d"
  unzip -qo "$f" 'AndroidManifest.xml' 'classes.jar' 'libs/*' 'res/*' 'assets/*' -d "$d" 2>/dev/null || true
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && { unzip -qo "$j" -d $T/classes || [ $? -le 1 ]; }
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt2-only syntax that aapt v1 rejects: <id name=../>, format= on android: attrs in declare-styleable
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name=#<item type="id" name=#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
    # <dimen>30%</dimen> (aapt2 allows fractions in dimen): re-declare as a fraction-format dimen item
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<dimen name="([^"]*)">([-0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
    # forward @id/ references inside layouts (aapt2 allows, aapt v1 doesn't): make them @+id/
    find "$d/res" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    # -v30+ qualifier dirs may reference API 30+ framework resources that API 29 framework-res lacks
    find "$d/res" -maxdepth 1 -type d \( -name '*-v3[0-9]' -o -name '*-v[4-9][0-9]' \) -exec rm -rf {} +
    pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    # the old support library (Album's picker) redeclares androidx attrs with other formats:
    # its code gets an R from the androidx resources of the same names instead of its own res
    case "$pkg" in android.support.*) ;; *) res_args+=(-S "$d/res") ;; esac
    pkgs+=("$pkg")
  fi
  [ -d "$d/assets" ] && asset_args+=(-A "$d/assets")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${asset_args[@]}" \
  -I "$FRAMEWORK" --extra-packages "$extra" \
  -J "$GEN" -F $T/resources.ap_

#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources (after maven-dependency-plugin
# copied every AAR, direct and transitive, into target/aar/<scope>/).
#  1. unzips each AAR and extracts each AAR's classes.jar (+ libs/*.jar) into target/classes (main AARs)
#     or target/test-classes (test-only AARs), so javac, kotlinc and surefire see them;
#  2. patches three aapt-2-isms out of the AARs' res/ so aapt 1 (Debian's, API 29) accepts them;
#  3. runs aapt over src/main/res + every AAR's res/ -> target/resources.ap_ (for Robolectric,
#     see src/test/resources-filtered) and R.java for the app package;
#  4. writes an R for every library package (manifest package of each AAR with a non-empty R.txt);
#  5. mirrors src/main/java and stubs/services into target/app-src (symbolic links), leaving out
#     the files that the pom's app.excluded lists: javac and kotlinc compile that tree.
# Needs: bash, sed, awk, aapt, android-framework-res; unzip (else falls back to jar xf, ~6x slower).
set -euo pipefail

BASE=${1:?usage: android-res.sh <basedir> [excluded files]}
EXCLUDED=${2:-}
T="$BASE/target"
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
GEN="$T/generated-sources/aapt"
APK="$T/resources.ap_"

if ! command -v "$AAPT" >/dev/null 2>&1 || [ ! -f "$FRAMEWORK_RES" ]; then
  echo "android-res.sh: need aapt and $FRAMEWORK_RES (apt-get install -y aapt android-framework-res)" >&2
  exit 1
fi

unzip_to() { # <zip> <dest dir> [patterns to leave out]
  local zip=$1 dest=$2 rc=0; shift 2
  mkdir -p "$dest"
  if command -v unzip >/dev/null 2>&1; then
    unzip -qo "$zip" -d "$dest" ${1:+-x "$@"} || rc=$?
    # 1 = warning (e.g. an empty classes.jar, as in Agora's AAR), 11 = an -x pattern matched nothing
    [ $rc -eq 0 ] || [ $rc -eq 1 ] || [ $rc -eq 11 ] || { echo "unzip $zip failed ($rc)" >&2; exit 1; }
  else
    (cd "$dest" && jar xf "$zip")
  fi
}

# maven-dependency-plugin copy-dependencies (useSubDirectoryPerScope) left
# target/aar/{compile,runtime,test,provided}/*.aar; explode them to target/aar/exploded/{main,test}/<name>/
rm -rf "$T/aar/exploded"
for scope in compile runtime provided test; do
  kind=main; [ "$scope" = test ] && kind=test
  for a in "$T/aar/$scope"/*.aar; do
    [ -f "$a" ] || continue
    dest="$T/aar/exploded/$kind/$(basename "$a" .aar)"
    if command -v unzip >/dev/null 2>&1 && unzip -Z1 "$a" 'jni/*' >/dev/null 2>&1; then
      unzip_to "$a" "$dest" 'jni/*'   # native libs (Agora: ~100 MB) are of no use on the JVM
    else
      unzip_to "$a" "$dest"
    fi
    rm -f "$a"   # copy-dependencies re-copies next build: no stale AARs after a version change
  done
done

# classes.jar (+ libs/*.jar) of main AARs -> target/classes, of test-only AARs -> target/test-classes.
# Keep META-INF/ (kotlinc needs META-INF/*.kotlin_module to find top-level functions such as lifecycleScope).
for kind in main test; do
  dest="$T/classes"; [ "$kind" = test ] && dest="$T/test-classes"
  for d in "$T/aar/exploded/$kind"/*/; do
    [ -d "$d" ] || continue
    for j in "$d"classes.jar "$d"libs/*.jar; do
      [ -f "$j" ] || continue
      case "$j" in *-javadoc.jar|*-sources.jar) continue ;; esac
      [ "$(wc -c < "$j")" -gt 22 ] || continue   # 22 bytes = empty zip (Agora's classes.jar)
      unzip_to "$j" "$dest"
    done
  done
done

# aapt 1 vs. resources written for aapt 2 -- textual fixes to the libraries' res:
#  - <id name="x"/> (lifecycle >= 2.3, savedstate >= 1.1, ...) -> <item type="id" name="x"/>
#    (aapt 1: "Found tag id where item is expected")
#  - a format="..." on a framework attr inside a declare-styleable (constraintlayout 2.1.x:
#    <attr format="dimension" name="android:translationX"/>) is dropped
#    (aapt 1: 'Attribute "android:translationX" has already been defined')
for f in "$T"/aar/exploded/main/*/res/values*/*.xml; do
  [ -f "$f" ] || continue
  grep -qE '<id |name="android:[^"]*"[^>]*format=|format="[^"]*"[^>]*name="android:' "$f" || continue
  sed -i -E \
    -e 's#<id (name="[^"]*")#<item type="id" \1#g' \
    -e 's#(<attr )format="[^"]*" (name="android:[^"]*")#\1\2#g' \
    -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
    "$f"
done

#  - layouts that use @id/x before (or without) an @+id/x (material 1.4 time picker):
#    aapt 1 says "No resource found"; declare every id of the library's R.txt up front
for d in "$T"/aar/exploded/main/*/; do
  [ -d "$d/res" ] && grep -q '^int id ' "$d/R.txt" 2>/dev/null || continue
  mkdir -p "$d/res/values"
  { echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
    awk '$1=="int" && $2=="id" {printf "    <item type=\"id\" name=\"%s\"/>\n", $3}' "$d/R.txt"
    echo '</resources>'; } > "$d/res/values/aapt1-ids.xml"
done

res_args=(-S "$BASE/src/main/res")
pkgs=()
for d in "$T/aar/exploded/main"/*/; do
  [ -d "$d" ] || continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "${d}res")
  fi
  # a library needs its own R class when it declares any resource (non-empty R.txt)
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -1)

rm -rf "$GEN" "$APK"
mkdir -p "$GEN"
"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  "${res_args[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" \
  -F "$APK"

# Library R classes. aapt's --extra-packages would write a full copy of the app's R.java
# (~40k lines with these libraries) per library package -- 37 copies, 1.5M lines, ~25 s of
# javac. Instead: make the app R's inner classes non-final and give every library package
# an R whose inner classes extend them. Library bytecode (getstatic androidx/appcompat/R$attr.x)
# resolves inherited static fields through the superclass (JVMS 5.4.3.2), and the fields stay
# compile-time constants for Java source.
R_APP="$GEN/${app_pkg//.//}/R.java"
sed -i -E 's/public static final class ([A-Za-z_]+) \{/public static class \1 {/' "$R_APP"
types=$(sed -n -E 's/^ *public static class ([A-Za-z_]+) \{.*/\1/p' "$R_APP")
for p in $(printf '%s\n' "${pkgs[@]}" | sort -u); do
  [ "$p" = "$app_pkg" ] && continue
  dir="$GEN/${p//.//}"; mkdir -p "$dir"
  { echo "package $p;"
    echo "/** Generated by android-res.sh: every resource of the app's R, by inheritance. */"
    echo "public final class R {"
    echo "    private R() { }"
    for t in $types; do echo "    public static final class $t extends $app_pkg.R.$t { private $t() { } }"; done
    echo "}"; } > "$dir/R.java"
done
echo "android-res.sh: $(( ${#res_args[@]} / 2 )) res dirs, R for $app_pkg + ${#pkgs[@]} library packages -> $APK"

SRC="$T/app-src"
rm -rf "$SRC"; mkdir -p "$SRC"
for d in "$BASE/src/main/java" "$BASE/stubs/services"; do
  [ -d "$d" ] && cp -rs "$d/." "$SRC/"
done
n=0
for f in $EXCLUDED; do
  [ -e "$SRC/$f" ] || [ -L "$SRC/$f" ] || { echo "android-res.sh: excluded file $f does not exist" >&2; exit 1; }
  rm -f "$SRC/$f"; n=$((n + 1))
done
echo "android-res.sh: $n files of src/main/java left out of the build (pom: app.excluded)"

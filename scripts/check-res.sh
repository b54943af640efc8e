#!/usr/bin/env bash
# Checks that every resource the built code names (R.<type>.<name> in target/app-src, the mirror of
# src/main/java and stubs/services less the pom's app.excluded files; .java and .kt)
# is in the R class that aapt generated (target/generated-sources/aapt/kr/norlarix/R.java).
# Run after android-res.sh (or mvn generate-sources). Lists the missing ones and fails if any.
set -euo pipefail
BASE=${1:-$(cd "$(dirname "$0")/.." && pwd)}
R_JAVA="$BASE/target/generated-sources/aapt/kr/norlarix/R.java"
[ -f "$R_JAVA" ] || { echo "check-res.sh: $R_JAVA not found (run scripts/android-res.sh first)" >&2; exit 2; }

# names the code uses: R.type.name (or kr.norlarix.R.type.name), not android.R.* or another library's R
used=$(grep -RhoE '(^|[^.A-Za-z0-9_]|kr\.norlarix\.)R\.[a-z]+\.[A-Za-z_][A-Za-z0-9_]*' \
         --include='*.java' --include='*.kt' "$BASE/target/app-src" \
       | sed -E 's/^.*(^|[^A-Za-z0-9_])R\./R./' | grep -vE '^R\.styleable\.' | sort -u)
# names R.java holds: R.type.name
have=$(awk '/public static (final )?class [A-Za-z_]+ *\{/ { for (i = 1; i <= NF; i++) if ($i == "class") t = $(i + 1) }
            /public static final int(\[\])? [A-Za-z_][A-Za-z0-9_]*/ { n = $0; sub(/.*public static final int(\[\])? /, "", n)
                                                                     sub(/[ =;].*/, "", n); print "R." t "." n }' "$R_JAVA" | sort -u)
missing=$(comm -23 <(echo "$used") <(echo "$have"))
n_used=$(echo "$used" | grep -c . || true)
if [ -n "$missing" ]; then
  echo "check-res.sh: $(echo "$missing" | wc -l) of $n_used resource names the code uses are not in $R_JAVA:"
  echo "$missing" | sed 's/^/  /'
  exit 1
fi
echo "check-res.sh: all $n_used resource names the code uses are in R"

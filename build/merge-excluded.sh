#!/bin/sh
# git merge driver for build/excluded.txt, as a three-way merge of line sets: a line that either side removed
# (it was in the base) is gone; a line that either side added is kept.
# .git/config: [merge "excluded"] driver = sh build/merge-excluded.sh %O %A %B
{ sort -u "$2" "$3" | while IFS= read -r l; do
    if grep -Fqx -- "$l" "$1"; then grep -Fqx -- "$l" "$2" && grep -Fqx -- "$l" "$3" && printf '%s\n' "$l"
    else printf '%s\n' "$l"; fi
  done; } > "$2.merged"; mv "$2.merged" "$2"

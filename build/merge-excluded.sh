#!/bin/sh
# git merge driver for build/excluded.txt: a file stays excluded only while both sides exclude it.
# .git/config: [merge "excluded"] driver = sh build/merge-excluded.sh %O %A %B
grep -vx -f /dev/null "$2" | grep -Fx -f "$3" > "$2.merged"; mv "$2.merged" "$2"

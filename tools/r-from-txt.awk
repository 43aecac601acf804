# Writes a library's R.java: the symbols of its own R.txt (second file) with the final ids of the
# app's linked R.txt (first file). Usage: awk -v pkg=P -f r-from-txt.awk app/R.txt lib/R.txt
FNR == NR { key = $2 " " $3; $1 = $1; line[key] = $0; next }
{
  key = $2 " " $3
  if (!(key in line) || seen[key]++) next
  split(line[key], f, " ")
  type = f[2]
  val = line[key]; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", val)
  if (f[1] == "int[]") decl = "public static final int[] " f[3] " = " val ";"
  else decl = "public static final int " f[3] " = " val ";"
  body[type] = body[type] "    " decl "\n"
  if (!(type in order)) { order[type] = ++ntypes; types[ntypes] = type }
}
END {
  print "package " pkg ";"
  print "public final class R {"
  for (i = 1; i <= ntypes; i++) {
    print "  public static final class " types[i] " {"
    printf "%s", body[types[i]]
    print "  }"
  }
  print "}"
}

' Lanceur des macros Excel d'ActionLanceurExcel : cscript.exe Lanceur.Vbs FICHIER_PARAMETRES
' Le fichier des paramètres donne fichierMacro=, macro=, les paramètres de la macro et fichierData=.
Option Explicit
Dim fso, fichier, ligne, pos, params, excel, classeur
Set fso = CreateObject("Scripting.FileSystemObject")
Set params = CreateObject("Scripting.Dictionary")
Set fichier = fso.OpenTextFile(WScript.Arguments(0), 1)
Do Until fichier.AtEndOfStream
  ligne = fichier.ReadLine
  pos = InStr(ligne, "=")
  If pos > 0 Then params(Left(ligne, pos - 1)) = Mid(ligne, pos + 1)
Loop
fichier.Close
Set excel = CreateObject("Excel.Application")
Set classeur = excel.Workbooks.Open(params("fichierMacro"))
excel.Run params("macro"), WScript.Arguments(0)
classeur.Close False
excel.Quit

@echo off
rem Programme lancé par la fonction F0045 (ActionLanceurProcess) : la calculatrice de Windows.
start "" calc.exe

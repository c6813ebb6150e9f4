0123456789abcdef/parrain@mail.example/MERCI50/1

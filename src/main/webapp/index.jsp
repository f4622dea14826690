<c:redirect url="/welcome.html"/>

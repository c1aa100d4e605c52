<%@ page contentType="text/plain; charset=UTF-8" %>
remoteUser: <%= request.getRemoteUser() %>
principal: <%= request.getUserPrincipal() %>
iv-user: <%= request.getHeader("iv-user") %>
iv-groups: <%= request.getHeader("iv-groups") %>
iv-remote-address: <%= request.getHeader("iv-remote-address") %>
iv-lang: <%= request.getHeader("iv-lang") %>
sec.isb.principal.ivgroups: <%= request.getAttribute("sec.isb.principal.ivgroups") %>

insert into usuarios (email, nombre, rol, departamento, telefono, nfc_id, activo) values
    ('ana@example.com', 'Ana', 'admin', 'RRHH', '600111222', '04B2', true),
    ('luis@example.com', 'Luis', 'empleado', null, null, '04C3', false),
    ('eva@example.com', 'Eva', 'empleado', 'IT', null, '04D4', null);
